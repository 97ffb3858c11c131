/*
 * Parses one signed-up course as shown when quitting a class: quantities, the pay type and its
 * label, amounts paid and refunded, charge type and unit, status, and three timestamps. Dates and
 * enums are preset before validation, so a rejected element yields no null date or enum, while
 * payTypeStr stays null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeType;
import com.baijiahulian.tianxiao.constants.TXModelConst.ChargeUnit;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.EnrollSignupCourseStatus;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXEEnrollQuitClassCourseModel extends TXDataModel {

    public int count;
    public int freq;
    public int lessonCount;
    public int payType;
    public double payPrice;
    public double preferential;
    public double studentPayPrice;
    public double refundMoney;
    public String payTypeStr;
    public ChargeType chargeType;
    public ChargeUnit chargeUnit;
    public EnrollSignupCourseStatus status;
    public DateValue signupTime; // '报名时间',
    public DateValue payTime; //'缴费时间',
    public DateValue kexiaoTime; //'课消时间',


    public static TXEEnrollQuitClassCourseModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollQuitClassCourseModel model = new TXEEnrollQuitClassCourseModel();
        // Each DateValue starts at 0. When the JSON is accepted, it is replaced by a new DateValue
        // built from the key's long, which is again 0 when the key is missing, so these fields
        // cannot tell a missing time from a rejected element.
        model.signupTime = new DateValue(0L);
        model.payTime = new DateValue(0L);
        model.kexiaoTime = new DateValue(0L);
        model.status = EnrollSignupCourseStatus.INIT;
        model.chargeType = ChargeType.NULL;
        model.chargeUnit = ChargeUnit.NULL;
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // chargeType passes -2 and chargeUnit passes -1 as missing-key fallbacks, matching
                // TXEEnrollOrderCourseModel.
                model.chargeType = ChargeType.valueOf(JsonUtils.getInt(jsonObject, "chargeType", -2));
                model.chargeUnit = ChargeUnit.valueOf(JsonUtils.getInt(jsonObject, "chargeUnit", -1));
                model.count = JsonUtils.getInt(jsonObject, "count", 0);
                model.lessonCount = JsonUtils.getInt(jsonObject, "lessonCount", 0);
                // payType stays a raw int beside payTypeStr, and nothing here maps one to the
                // other.
                model.payType = JsonUtils.getInt(jsonObject, "payType", 0);
                model.payPrice = JsonUtils.getDouble(jsonObject, "payPrice", 0d);
                model.preferential = JsonUtils.getDouble(jsonObject, "preferential", 0d);
                model.studentPayPrice = JsonUtils.getDouble(jsonObject, "studentPayPrice", 0d);
                model.refundMoney = JsonUtils.getDouble(jsonObject, "refundMoney", 0d);
                model.payTypeStr = JsonUtils.getString(jsonObject, "payTypeStr", "");
                model.signupTime = new DateValue(JsonUtils.getLong(jsonObject, "signupTime", 0l));
                model.payTime = new DateValue(JsonUtils.getLong(jsonObject, "payTime", 0l));
                model.kexiaoTime = new DateValue(JsonUtils.getLong(jsonObject, "kexiaoTime", 0l));
                model.status = EnrollSignupCourseStatus.valueOf(JsonUtils.getInt(jsonObject, "status", 0));
                // freq falls back to 1 when missing, unlike count and lessonCount, which fall back
                // to 0. There is no clamp, so a 0 or negative freq from JSON is kept as it is.
                model.freq = JsonUtils.getInt(jsonObject, "freq", 1);
            }
        }
        return model;
    }
}
