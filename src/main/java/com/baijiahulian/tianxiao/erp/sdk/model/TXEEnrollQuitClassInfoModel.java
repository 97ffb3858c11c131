/*
 * Holds the details of one enrollment when a student quits a class, built from server JSON by the
 * static modelWithJson factory. The factory seeds defaults first. When the input passes the
 * inherited isValidJson check, it overwrites each field from the JSON key of the same name. It
 * fills the nested course list by handing each array element to
 * TXEEnrollQuitClassCourseModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXEEnrollQuitClassInfoModel extends TXDataModel {
//    chargeType	支付类别
//    leftLessonCount	剩余课时
//    signupMoney	所报金额
//    chargeMode	收费方式
//    canRefundMoney	可退金额
//    leftLessonMoney	剩余报名费
//    courseId	课程id
//    price	课程单价
//    signupCourseList	报名课程
//    count	报名课时
//    status	状态
//    freq	课程频次
//    courseName	课程名称
//    userId	用户id
//    signupPurchaseId	报名记录id

    public TXModelConst.ChargeType chargeType;
    public int leftLessonCount;
    public double signupMoney;
    public TXModelConst.ChargeMode chargeMode;
    public double canRefundMoney;
    public double leftLessonMoney;
    public long courseId;
    public double price;
    /**
     * After modelWithJson this is never null: it stays empty when the key is absent or the input
     * is rejected.
     */
    public List<TXEEnrollQuitClassCourseModel> signupCourseList;
    public int count;
    public TXErpModelConst.EnrollSignupCourseStatus status;
    public int freq;
    public String courseName;
    public long userId;
    public long signupPurchaseId;

    /**
     * Returns a model for any input. Rejected input yields only the seeded defaults, and a missing
     * key yields the fallback given to that call, so courseName is "" for a missing key but null
     * when the whole input is rejected.
     */
    public static TXEEnrollQuitClassInfoModel modelWithJson(JsonElement data) {
        TXEEnrollQuitClassInfoModel model = new TXEEnrollQuitClassInfoModel();
        // chargeMode gets no seeded default, so it stays null when the input is rejected.
        model.signupCourseList = new ArrayList<>();
        model.chargeType = TXModelConst.ChargeType.NULL;
        model.status = TXErpModelConst.EnrollSignupCourseStatus.INIT;

        if (isValidJson(data)) {
            JsonObject json = data.getAsJsonObject();
            if (!isValidJson(json)) {
                return model;
            }

            // -2 is the fallback passed for a missing key; which constant it becomes is left to
            // the enum's valueOf(int).
            model.chargeType = TXModelConst.ChargeType.valueOf(JsonUtils.getInt(json, "chargeType", -2));
            model.chargeMode = TXModelConst.ChargeMode.valueOf(JsonUtils.getInt(json, "chargeMode", -2));
            model.count = JsonUtils.getInt(json, "count", 0);

            model.courseId = JsonUtils.getLong(json, "courseId", 0L);
            model.courseName = JsonUtils.getString(json, "courseName", "");
            model.leftLessonCount = JsonUtils.getInt(json, "leftLessonCount", 0);
            model.leftLessonMoney = JsonUtils.getDouble(json, "leftLessonMoney", 0d);
            model.signupMoney = JsonUtils.getDouble(json, "signupMoney", 0d);

            model.signupPurchaseId = JsonUtils.getLong(json, "signupPurchaseId", 0L);
            model.userId = JsonUtils.getLong(json, "userId", 0L);

            model.count = JsonUtils.getInt(json, "count", 0);

            // The fallback here is -1, so an object without "status" goes through valueOf(-1)
            // instead of keeping the INIT seeded above.
            model.status = TXErpModelConst.EnrollSignupCourseStatus.valueOf(JsonUtils.getInt(json, "status", -1));
            model.price = JsonUtils.getDouble(json, "price", 0d);
            model.freq = JsonUtils.getInt(json, "freq", 0);

            model.canRefundMoney = JsonUtils.getDouble(json, "canRefundMoney", 0d);

            JsonArray array = JsonUtils.getJsonArray(json, "signupCourseList");
            if (array != null) {
                // A fresh list replaces the seeded one; with three array elements it ends with
                // three entries in array order.
                model.signupCourseList = new ArrayList<>();
                for (int i = 0; i < array.size(); i ++) {
                    model.signupCourseList.add(TXEEnrollQuitClassCourseModel.modelWithJson(array.get(i)));
                }
            }
        }
        return model;
    }
}
