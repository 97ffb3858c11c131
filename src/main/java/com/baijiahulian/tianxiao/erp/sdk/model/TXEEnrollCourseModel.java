/*
 * Describes a course that can be picked for enrollment, combining values parsed from JSON with
 * temp fields that hold the working quantity, price and discount. Parsing seeds those temp fields
 * from the course: the quantity from freq for term-charged courses and the pay price from price.
 * isFull and isFullEnrollEnable read the two private flags. equals and hashCode compare only
 * orgCourseId, so instances with the same id count as equal in collections whatever their other
 * fields hold.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeMode;
import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeType;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.OrgCourseType;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXEEnrollCourseModel extends TXDataModel {

    public long orgCourseNumber;
    public long orgCourseId;

    public ChargeType chargeType;
    public OrgCourseType courseType;
    public ChargeMode chargeMode;

    public String courseName;
    public String courseNamePinYin;
    public String coverUrl;
    public double price;

    public int freq;
    public int maxStudent;
    public int signupCount;
    public int signuped;

    public String teacherNames;
    public String teacherNameStr;

    // fullStatus 课程是否满员
    // fullEnrollRule 开学是否开启满员报名
    @SerializedName("fullStatus")
    private int fullStatus;

    @SerializedName("fullEnrollRule")
    private int fullEnrollRule;

    /**
     * These are the starting values for a model built with new. When the JSON is accepted,
     * modelWithJson overwrites tempPayPrice, and also tempCount for term charging.
     */
    public int tempCount = 1;
    public double tempPayPrice = 0;
    public double tempDiscount = 100;
    public double tempPreferential = 0;
    public boolean tempDiscountType = true;

    public static TXEEnrollCourseModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollCourseModel model = new TXEEnrollCourseModel();
        model.courseType = OrgCourseType.NULL;
        model.chargeType = ChargeType.NULL;
        model.chargeMode = ChargeMode.NULL;
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // -2 is the missing-key fallback handed to both ChargeType.valueOf and
                // ChargeMode.valueOf, replacing the NULL presets set above.
                model.chargeType = ChargeType.valueOf(JsonUtils.getInt(jsonObject, "chargeType", -2));
                model.chargeMode = ChargeMode.valueOf(JsonUtils.getInt(jsonObject, "chargeMode", -2));

                model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
                model.courseNamePinYin = JsonUtils.getString(jsonObject, "courseNamePinYin", "");
                model.courseType = OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", 0));
                model.coverUrl = JsonUtils.getString(jsonObject, "coverUrl", "");
                // freq falls back to 1 and is clamped, so a JSON value of 0 or -3 becomes 1; this
                // keeps the tempCount derived below from dropping under 1.
                model.freq = JsonUtils.getInt(jsonObject, "freq", 1);
                if(model.freq <= 0) model.freq =1;
                model.maxStudent = JsonUtils.getInt(jsonObject, "maxStudent", 0);
                model.orgCourseId = JsonUtils.getLong(jsonObject, "orgCourseId", 0l);
                model.orgCourseNumber = JsonUtils.getLong(jsonObject, "orgCourseNumber", 0l);
                model.price = JsonUtils.getDouble(jsonObject, "price", 0d);

                // For a term-charged course with freq 4, tempCount becomes 4; for any other charge
                // type it stays at 1. This step must run after the freq clamp.
                if (ChargeType.TERM == model.chargeType)
                    model.tempCount = model.freq;
                // tempPayPrice starts at the list price, for example 200.0 for a price of 200.0.
                model.tempPayPrice = model.price;

                model.signupCount = JsonUtils.getInt(jsonObject, "signupCount", 0);
                model.signuped = JsonUtils.getInt(jsonObject, "signuped", 0);
                model.teacherNames = JsonUtils.getString(jsonObject, "teacherNames", "");
                model.teacherNameStr = JsonUtils.getString(jsonObject, "teacherNameStr", "");
                // With -1 as the fallback, a missing flag makes isFull or isFullEnrollEnable
                // return false, the same as a 0.
                model.fullStatus = JsonUtils.getInt(jsonObject, "fullStatus", -1);
                model.fullEnrollRule = JsonUtils.getInt(jsonObject, "fullEnrollRule", -1);
            }
        }
        return model;
    }

    /**
     * Only the exact value 1 counts as full; any other value, including the -1 fallback, means not
     * full.
     */
    public boolean isFull() {
        return fullStatus == 1;
    }

    public boolean isFullEnrollEnable() {
        return fullEnrollRule == 1;
    }

    /**
     * Equality ignores every field but orgCourseId, so two models with different prices or temp
     * values but the same id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEEnrollCourseModel model = (TXEEnrollCourseModel) o;

        return orgCourseId == model.orgCourseId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it
        // consistent with equals; for example, id 5 gives 5.
        return (int) (orgCourseId ^ (orgCourseId >>> 32));
    }
}
