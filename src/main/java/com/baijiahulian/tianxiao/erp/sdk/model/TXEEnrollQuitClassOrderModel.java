/*
 * Holds one enrollment order's charge, lesson, money and time figures, parsed from JSON by
 * modelWithJson. The factory seeds the enum and date fields so that rejected input still returns
 * them non-null. When the input passes isValidJson, it overwrites every field from the key of the
 * same name, using fallbacks for missing keys.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXEEnrollQuitClassOrderModel extends TXDataModel {

//    chargeType	收费类型
//    chargeMode	收费模式
//    count	报名课时
//    courseName	课程名称
//    leftLessonCount	剩余课时
//    leftLessonMoney	剩余金额
//    signupMoney	报名金额
//    signupTime	报名时间
//    signupPurchaseId	报名记录ID
//    courseType	课程分类TXErpModelConst.OrgCourseType
//    finishLessonCount	已完成课时
//    courseId	课程ID
//    userId	用户id

    public TXModelConst.ChargeType chargeType;
    public TXModelConst.ChargeMode chargeMode;
    public int count;
    public String courseName;
    public int leftLessonCount;
    public double leftLessonMoney;
    public double signupMoney;
    public DateValue signupTime;
    public long signupPurchaseId;
    public TXErpModelConst.OrgCourseType courseType;
    public int finishLessonCount;
    public long courseId;
    public long userId;

    public static TXEEnrollQuitClassOrderModel modelWithJson(JsonElement data) {
        TXEEnrollQuitClassOrderModel model = new TXEEnrollQuitClassOrderModel();
        // These four seeds are what a rejected input returns; courseName stays null then, though a
        // missing "courseName" key gives "".
        model.chargeType = TXModelConst.ChargeType.NULL;
        model.chargeMode = TXModelConst.ChargeMode.NULL;
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.signupTime = new DateValue(0L);
        if (isValidJson(data)) {
            JsonObject json = data.getAsJsonObject();
            if (!isValidJson(json)) {
                return model;
            }
            // Both charge enums get -2 for a missing key, and valueOf(int) decides which constant
            // that is.
            model.chargeType = TXModelConst.ChargeType.valueOf(JsonUtils.getInt(json, "chargeType", -2));
            model.chargeMode = TXModelConst.ChargeMode.valueOf(JsonUtils.getInt(json, "chargeMode", -2));
            model.count = JsonUtils.getInt(json, "count", 0);
            model.courseName = JsonUtils.getString(json, "courseName", "");
            model.leftLessonCount = JsonUtils.getInt(json, "leftLessonCount", 0);
            model.leftLessonMoney = JsonUtils.getDouble(json, "leftLessonMoney", 0d);
            model.signupMoney = JsonUtils.getDouble(json, "signupMoney", 0d);
            // A missing "signupTime" builds DateValue(0L), matching the seed, so callers see the
            // same value whether the key or the whole input is missing.
            model.signupTime = new DateValue(JsonUtils.getLong(json, "signupTime", 0L));
            model.signupPurchaseId = JsonUtils.getLong(json, "signupPurchaseId", 0L);
            // courseType falls back to 0, not the -2 used for the charge enums, before
            // valueOf(int) maps it.
            model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(json, "courseType", 0));
            model.finishLessonCount = JsonUtils.getInt(json, "finishLessonCount", 0);
            model.courseId = JsonUtils.getLong(json, "courseId", 0L);
            model.userId = JsonUtils.getLong(json, "userId", 0L);
        }
        return model;
    }
}
