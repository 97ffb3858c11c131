/*
 * Holds one roster entry for an enrolled student, parsed by modelWithJson from JSON keys of the
 * same names when the input passes isValidJson. Nothing is seeded, so rejected input leaves
 * numbers at 0 and strings null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollRosterModel extends TXDataModel {

//    studentId	学员ID
//    userId	userId
//    courseId	课程ID
//    name	学生姓名
//    mobile	学生手机号
//    avatarUrl	学员头像
//    openId	学生openId
//    payPrice	支付金额
//    tempSignupPurchaseId	临时标记字段，请求对应的购买该课程的signup_purchase_id

    public long studentId;
    public long userId;
    public long courseId;
    public String name;
    public String mobile;
    public String avatarUrl;
    public String openId;
    public double payPrice;
    /**
     * modelWithJson never reads this field, so it is 0 after parsing.
     */
    public long tempSignupPurchaseId;

    public static TXEEnrollRosterModel modelWithJson(JsonElement data) {
        TXEEnrollRosterModel model = new TXEEnrollRosterModel();
        if (isValidJson(data)) {
            JsonObject json = data.getAsJsonObject();
            if (!isValidJson(json)) {
                return model;
            }
            // Missing keys give 0 for ids and payPrice and "" for the four strings.
            model.studentId = JsonUtils.getLong(json, "studentId", 0L);
            model.userId = JsonUtils.getLong(json, "userId", 0L);
            model.courseId = JsonUtils.getLong(json, "courseId", 0L);
            model.name = JsonUtils.getString(json, "name", "");
            model.mobile = JsonUtils.getString(json, "mobile", "");
            model.avatarUrl = JsonUtils.getString(json, "avatarUrl", "");
            model.openId = JsonUtils.getString(json, "openId", "");
            model.payPrice = JsonUtils.getDouble(json, "payPrice", 0d);
        }
        return model;
    }
}
