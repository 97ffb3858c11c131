/*
 * Parses one course line of an enrollment order: ids, prices, discount, counts, name, teacher
 * names, course and charge classification, signup status and transfer state. All six enum fields
 * are preset before validation, so a rejected element yields non-null enums, while the strings and
 * the teacherNames array stay null. equals and hashCode follow the same identity-by-orgCourseId
 * rule as TXEEnrollCourseModel.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeMode;
import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeType;
import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeUnit;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.EnrollSignupCourseStatus;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.EnrollTransferClassStatus;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.OrgCourseType;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollOrderCourseModel extends TXDataModel {

    public long orgCourseNumber;
    public long orgCourseId;
    public long classId;
    public double coursePrice;
    public double originPrice;
    public double payPrice;
    public double preferential;
    public double studentPayPrice;
    public double totalPrice;
    public double totalRefundMoney;
    public int count;
    public int freq;
    public int lessonCount;

    public String orgCourseName;
    public String teacherNameStr;
    public OrgCourseType courseType;
    public ChargeType chargeType;
    public ChargeMode chargeMode;
    public ChargeUnit chargeUnit;

    public EnrollSignupCourseStatus status;
    public EnrollTransferClassStatus transferClass;
    public String[] teacherNames;

    public int discount; // 折扣

    public static TXEEnrollOrderCourseModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollOrderCourseModel model = new TXEEnrollOrderCourseModel();

        // The NULL constants are preset for classification and transfer, and INIT for status;
        // accepted JSON overwrites each one through its enum's valueOf.
        model.courseType = OrgCourseType.NULL;
        model.chargeType = ChargeType.NULL;
        model.chargeMode = ChargeMode.NULL;
        model.chargeUnit = ChargeUnit.NULL;
        model.status = EnrollSignupCourseStatus.INIT;
        model.transferClass = EnrollTransferClassStatus.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // Every numeric field passes 0 as its missing-key fallback, including freq and
                // count. Unlike TXEEnrollCourseModel there is no clamp, so freq can be 0 here.
                model.orgCourseId = JsonUtils.getLong(jsonObject, "orgCourseId", 0l);
                model.classId = JsonUtils.getLong(jsonObject, "classId", 0l);
                model.orgCourseNumber = JsonUtils.getLong(jsonObject, "orgCourseNumber", 0l);
                model.coursePrice = JsonUtils.getDouble(jsonObject, "coursePrice", 0d);
                model.originPrice = JsonUtils.getDouble(jsonObject, "originPrice", 0d);
                model.payPrice = JsonUtils.getDouble(jsonObject, "payPrice", 0d);
                model.preferential = JsonUtils.getDouble(jsonObject, "preferential", 0d);
                model.studentPayPrice = JsonUtils.getDouble(jsonObject, "studentPayPrice", 0d);
                model.discount = JsonUtils.getInt(jsonObject, "discount", 0);
                model.count = JsonUtils.getInt(jsonObject, "count", 0);
                model.freq = JsonUtils.getInt(jsonObject, "freq", 0);
                model.lessonCount = JsonUtils.getInt(jsonObject, "lessonCount", 0);

                model.orgCourseName = JsonUtils.getString(jsonObject, "orgCourseName", "");
                model.teacherNameStr = JsonUtils.getString(jsonObject, "teacherNameStr", "");
                // The missing-key fallbacks differ per enum: 0 for courseType and status, -2 for
                // chargeType and chargeMode, and -1 for chargeUnit and transferClass. These are
                // the ints handed to each valueOf, so changing one changes which constant a
                // missing key maps to.
                model.courseType = OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", 0));
                model.chargeType = ChargeType.valueOf(JsonUtils.getInt(jsonObject, "chargeType", -2));
                model.chargeMode = ChargeMode.valueOf(JsonUtils.getInt(jsonObject, "chargeMode", -2));
                model.chargeUnit = ChargeUnit.valueOf(JsonUtils.getInt(jsonObject, "chargeUnit", -1));

                model.status = EnrollSignupCourseStatus.valueOf(JsonUtils.getInt(jsonObject, "status", 0));
                model.transferClass = EnrollTransferClassStatus.valueOf(JsonUtils.getInt(jsonObject, "transferClass", -1));
                model.totalPrice = JsonUtils.getDouble(jsonObject, "totalPrice", 0d);
                model.totalRefundMoney = JsonUtils.getDouble(jsonObject, "totalRefundMoney", 0d);

                // teacherNames stays null when the key is absent, so callers must check for null.
                // Otherwise the array is sized to the JSON array first, so index i lines up with
                // item i, and each entry falls back to "".
                JsonArray array = JsonUtils.getJsonArray(jsonObject, "teacherNames");
                if (array != null) {
                    model.teacherNames = new String[array.size()];
                    for (int i = 0; i < array.size(); i++)
                        model.teacherNames[i] = JsonUtils.getString(array, i, "");
                }
            }
        }

        return model;
    }

    /**
     * Two order lines with the same orgCourseId are equal even when their classId or prices
     * differ, so a set keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEEnrollOrderCourseModel model = (TXEEnrollOrderCourseModel) o;

        return orgCourseId == model.orgCourseId;

    }

    /**
     * This is the same folding as Long.hashCode. For id 4294967297, the high half is 1, and XOR
     * with the id leaves only bit 32 set, which the int cast drops, giving 0.
     */
    @Override
    public int hashCode() {
        return (int) (orgCourseId ^ (orgCourseId >>> 32));
    }

}
