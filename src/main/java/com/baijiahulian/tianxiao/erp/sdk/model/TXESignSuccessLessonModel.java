/*
 * Parses one lesson entry of a sign result. It reads the ids and names of the lesson, teacher,
 * room and course, the start and end times as DateValues, the sign and student counts, and the
 * comment state. TXESignSuccessModel builds its lesson list from it. Both DateValue fields are
 * preset to 0 before the validity checks, so they are never null. If the input is rejected, the
 * string fields stay null and the numeric fields stay 0.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXESignSuccessLessonModel extends TXDataModel {

    public long lessonId;
    public long teacherId;
    public String teacherName;
    public long roomId;
    public String roomName;
    public long courseId;
    public String courseName;
    public int index;

    public DateValue lessonStartTime;
    public DateValue lessonEndTime;
    public int signCount;
    public int studentCount;
    public int isOver;
    public String signStatusStr;
    public int commentStatus;
    public String commentStr;
    public String lessonName;


    public static TXESignSuccessLessonModel modelWithJson(JsonElement json) {
        TXESignSuccessLessonModel model = new TXESignSuccessLessonModel();
        model.lessonStartTime = new DateValue(0L);
        model.lessonEndTime = new DateValue(0L);
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        // Every id passes -1L as its default, while the counts and flags pass 0.
        model.lessonId = JsonUtils.getLong(jo, "lessonId", -1L);
        model.teacherId = JsonUtils.getLong(jo, "teacherId", -1L);
        model.teacherName = JsonUtils.getString(jo, "teacherName", "");
        model.roomId = JsonUtils.getLong(jo, "roomId", -1L);
        model.roomName = JsonUtils.getString(jo, "roomName", "");
        model.courseId = JsonUtils.getLong(jo, "courseId", -1L);
        model.courseName = JsonUtils.getString(jo, "courseName", "");
        model.index = JsonUtils.getInt(jo, "index", 0);
        // Each time is a raw long wrapped in a new DateValue. The default of 0 matches the preset
        // values.
        model.lessonStartTime = new DateValue(JsonUtils.getLong(jo, "lessonStartTime", 0L));
        model.lessonEndTime = new DateValue(JsonUtils.getLong(jo, "lessonEndTime", 0L));
        model.signCount = JsonUtils.getInt(jo, "signCount", 0);
        model.studentCount = JsonUtils.getInt(jo, "studentCount", 0);
        // isOver and commentStatus stay raw integer codes with 0 as the default and are not mapped
        // to enums, so callers compare the numbers directly.
        model.isOver = JsonUtils.getInt(jo, "isOver", 0);
        model.signStatusStr = JsonUtils.getString(jo, "signStatusStr", "");
        model.commentStatus = JsonUtils.getInt(jo, "commentStatus", 0);
        model.commentStr = JsonUtils.getString(jo, "commentStr", "");
        model.lessonName = JsonUtils.getString(jo, "lessonName", "");

        return model;
    }
}
