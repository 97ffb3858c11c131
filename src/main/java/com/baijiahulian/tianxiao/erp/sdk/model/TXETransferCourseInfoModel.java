/*
 * Holds one course's side of a class transfer: identifiers, prices, lesson counts, teacher names,
 * enum-typed course and charge settings, and refund and remaining-balance figures. modelWithJson
 * first gives every enum field and the transfer time a fallback value, then, only for a valid JSON
 * object, overwrites them from the matching keys. Equality and hashing depend only on orgCourseId,
 * so two instances for the same course compare equal even when their prices or counts differ.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 转课信息
 */
public class TXETransferCourseInfoModel extends TXDataModel {
    public long orgCourseId;
    public long classId;
    public long orgCourseNumber;
    public double coursePrice;
    public double originPrice;
    public double payPrice;
    public double preferential;
    public double studentPayPrice;
    public int discount;
    public int count;
    public int freq;
    //实际课次
    public int lessonCount;
    public String orgCourseName;
    public String teacherNameStr;
    /**
     * Stays null unless the JSON carries a teacherNames array; an empty JSON array yields a
     * zero-length array.
     */
    public String[] teacherNames;
    public TXErpModelConst.OrgCourseType courseType;//课程类型
    public TXModelConst.ChargeType chargeType;//收费方式
    public TXModelConst.ChargeMode chargeMode;//付费方式
    public TXModelConst.ChargeUnit chargeUnit;//收费单位
    public TXErpModelConst.EnrollSignupCourseStatus status;//状态
    public TXErpModelConst.EnrollTransferClassStatus transferClass;//转班情况
    public double totalPrice;// 总价
    public double totalRefundMoney;// 退款总价
    public int transferLessonCount;// 转出课次
    public double transferClassMoney;
    public int classLeftCount;// 剩余课时数
    public double classLeftMoney;// 剩余金额
    public DateValue transferTime;

    public static TXETransferCourseInfoModel modelWithJson(JsonElement obj) {
        TXETransferCourseInfoModel model = new TXETransferCourseInfoModel();
        // Enum fields and the transfer time get defaults before validation, so a model built from
        // null or invalid JSON has no null enums and a zero transfer time; TXETransferDetailModel
        // relies on this when it calls modelWithJson(null) for placeholders.
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.chargeType = TXModelConst.ChargeType.NULL;
        model.chargeMode = TXModelConst.ChargeMode.NULL;
        model.chargeUnit = TXModelConst.ChargeUnit.NULL;
        // Status falls back to INIT rather than a NULL constant, unlike the other enum fields.
        model.status = TXErpModelConst.EnrollSignupCourseStatus.INIT;
        model.transferClass = TXErpModelConst.EnrollTransferClassStatus.NULL;
        model.transferTime = new DateValue(0L);
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                model.orgCourseId = JsonUtils.getLong(item, "orgCourseId", 0L);
                model.classId = JsonUtils.getLong(item, "classId", 0L);
                model.orgCourseNumber = JsonUtils.getLong(item, "orgCourseNumber", 0L);

                model.coursePrice = JsonUtils.getDouble(item, "coursePrice", 0.);
                model.originPrice = JsonUtils.getDouble(item, "originPrice", 0.);
                model.payPrice = JsonUtils.getDouble(item, "payPrice", 0.);
                model.preferential = JsonUtils.getDouble(item, "preferential", 0.);
                model.studentPayPrice = JsonUtils.getDouble(item, "studentPayPrice", 0.);
                model.discount = JsonUtils.getInt(item, "discount", 0);
                model.count = JsonUtils.getInt(item, "count", 0);
                model.freq = JsonUtils.getInt(item, "freq", 0);
                model.lessonCount = JsonUtils.getInt(item, "lessonCount", 0);

                model.orgCourseName = JsonUtils.getString(item, "orgCourseName", "");
                model.teacherNameStr = JsonUtils.getString(item, "teacherNameStr", "");

                // Each enum is looked up from the integer in the JSON, with a fallback int (-1 or
                // -2) passed when the key is absent; which constant valueOf returns for that
                // fallback is decided by each enum type.
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(item, "courseType", -1));
                model.chargeType = TXModelConst.ChargeType.valueOf(JsonUtils.getInt(item, "chargeType", -2));
                model.chargeMode = TXModelConst.ChargeMode.valueOf(JsonUtils.getInt(item, "chargeMode", -2));
                model.chargeUnit = TXModelConst.ChargeUnit.valueOf(JsonUtils.getInt(item, "chargeUnit", -1));
                model.status = TXErpModelConst.EnrollSignupCourseStatus.valueOf(JsonUtils.getInt(item, "status", -1));
                model.transferClass = TXErpModelConst.EnrollTransferClassStatus.valueOf(JsonUtils.getInt(item, "transferClass", -1));
                model.totalPrice = JsonUtils.getDouble(item, "totalPrice", 0.);
                model.totalRefundMoney = JsonUtils.getDouble(item, "totalRefundMoney", 0.);
                model.transferLessonCount = JsonUtils.getInt(item, "transferLessonCount", 0);
                model.transferClassMoney = JsonUtils.getDouble(item, "transferClassMoney", 0.);
                model.classLeftCount = JsonUtils.getInt(item, "classLeftCount", 0);
                model.classLeftMoney = JsonUtils.getDouble(item, "classLeftMoney", 0.);
                // A missing transferTime becomes DateValue(0L), the same value set as the default
                // above.
                model.transferTime = new DateValue(JsonUtils.getLong(item, "transferTime", 0L));

                JsonArray teacherNames = JsonUtils.getJsonArray(item, "teacherNames");
                // The String array is sized to the JSON array and filled slot by slot by index,
                // with an empty string as the default passed to getArrayString.
                if (teacherNames != null) {
                    model.teacherNames = new String[teacherNames.size()];
                    for (int i = 0; i < teacherNames.size(); i++) {
                        model.teacherNames[i] = JsonUtils.getArrayString(teacherNames, i, "");
                    }
                }
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when they are the same instance, or have exactly the same runtime
        // class and the same orgCourseId; because getClass() is compared, a subclass instance
        // never equals a base instance.
        return obj == this || (obj != null && obj.getClass() == this.getClass() && ((TXETransferCourseInfoModel) obj).orgCourseId == this.orgCourseId);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit orgCourseId into an int by XOR-ing its high and low halves, matching
        // equals on orgCourseId; e.g. id 5 gives 5 ^ (5 >>> 32) = 5 ^ 0 = 5.
        return (int) (orgCourseId ^ (orgCourseId >>> 32));
    }
}
