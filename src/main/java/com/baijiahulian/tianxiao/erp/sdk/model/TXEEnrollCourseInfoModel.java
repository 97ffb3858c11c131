/*
 * Parses one signed-up course summary: name, course type, lesson progress counts, prices, the
 * signup-course id and signup time. When the element is rejected, only courseName stays null,
 * because signupTime and courseType are preset.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.OrgCourseType;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXEEnrollCourseInfoModel extends TXDataModel {

    public String courseName;
    public OrgCourseType courseType;
    public int finishCount;
    public int lessonCount;
    public double payPrice;
    public double price;
    public long signupCourseId;
    public DateValue signupTime;

    public static TXEEnrollCourseInfoModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollCourseInfoModel model = new TXEEnrollCourseInfoModel();
        // These presets cover the rejected case; accepted JSON replaces both, passing 0 as the
        // fallback for each key.
        model.signupTime = new DateValue(0L);
        model.courseType = OrgCourseType.NULL;
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
                model.courseType = OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", 0));
                // finishCount and lessonCount are copied as they are, with no check that
                // finishCount stays within lessonCount.
                model.finishCount = JsonUtils.getInt(jsonObject, "finishCount", 0);
                model.lessonCount = JsonUtils.getInt(jsonObject, "lessonCount", 0);
                model.payPrice = JsonUtils.getDouble(jsonObject, "payPrice", 0d);
                model.price = JsonUtils.getDouble(jsonObject, "price", 0d);
                model.signupCourseId = JsonUtils.getLong(jsonObject, "signupCourseId", 0l);
                // A missing "signupTime" key yields DateValue(0), the same as for a rejected
                // element.
                model.signupTime = new DateValue(JsonUtils.getLong(jsonObject, "signupTime", 0l));
            }
        }
        return model;
    }

}
