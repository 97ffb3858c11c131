/*
 * Parses a teacher's work detail into three running totals (lessons, student sign-ins and minutes)
 * and a list of per-course entries built by TXETeacherDetailCourseModel.modelWithJson. Only these
 * fields are set here, although the class extends TXListDataModel.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 老师工作详情 列表model
 */
public class TXTeacherDetailListModel extends TXListDataModel {

    public int lessonCount; // 累积上课数量
    public int signCount;   // 累积学生签到数量
    public int minutes;     // 累积上课时间（分钟）

    public List<TXETeacherDetailCourseModel> courses;

    public static TXTeacherDetailListModel modelWithJson(JsonElement jsonElement) {
        TXTeacherDetailListModel model = new TXTeacherDetailListModel();
        // The courses list is created first, so it is empty rather than null when the element
        // fails validation or the key is absent.
        model.courses = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {

                // Each total falls back to 0 when its key is absent.
                model.lessonCount = JsonUtils.getValue(data, "lessonCount", 0);
                model.minutes = JsonUtils.getValue(data, "minutes", 0);
                model.signCount = JsonUtils.getValue(data, "signCount", 0);

                JsonArray courses = JsonUtils.getJsonArray(data, "courses");
                // Only null is checked here. An empty array runs the loop zero times and gives the
                // same empty list.
                if (courses != null) {
                    for (JsonElement item : courses) {
                        model.courses.add(TXETeacherDetailCourseModel.modelWithJson(item));
                    }
                }
            }
        }
        return model;
    }
}
