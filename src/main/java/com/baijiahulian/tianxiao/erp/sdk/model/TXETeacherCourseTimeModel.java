/*
 * Parses one teacher's time summary: id, avatar, name, lesson count, minutes and sign count. Every
 * default argument is 0 or "". When the input is rejected, the strings stay null and the numbers
 * stay 0.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETeacherCourseTimeModel extends TXDataModel {


    public long teacherId;
    public String avatar;
    public String teacherName;
    public int lessonCount;
    public int minutes;
    public int signCount;

    public static TXETeacherCourseTimeModel modelWithJson(JsonElement json) {
        TXETeacherCourseTimeModel model = new TXETeacherCourseTimeModel();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.teacherId = JsonUtils.getLong(jo, "teacherId", 0L);
        model.avatar = JsonUtils.getString(jo, "avatar", "");
        model.teacherName = JsonUtils.getString(jo, "teacherName", "");
        model.lessonCount = JsonUtils.getInt(jo, "lessonCount", 0);
        model.minutes = JsonUtils.getInt(jo, "minutes", 0);
        model.signCount = JsonUtils.getInt(jo, "signCount", 0);

        return model;
    }
}
