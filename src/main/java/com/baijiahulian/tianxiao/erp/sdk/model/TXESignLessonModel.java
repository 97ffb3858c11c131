/*
 * Parses one lesson of a course listing for the sign-in and comment screens, combining ids, names,
 * timing, sign-in counts and comment state. modelWithJson first fills the three DateValue fields
 * with DateValue(0L) and the three enums with their NULL constants. It then returns that partial
 * model when either isValidJson check fails, leaving every String null and every id 0.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 课程列表详情model
 */
public class TXESignLessonModel extends TXDataModel {

    public long lessonId;
    public String lessonName;
    public long teacherId;
    public String teacherName;
    public long roomId;
    public String roomName;
    public long courseId;
    public String courseName;
    public TXErpModelConst.OrgCourseType courseType;
    public int index;
    public DateValue lessonStartTime;
    public DateValue lessonEndTime;
    public int signCount;
    public int totalSignCount;
    public int studentCount;
    public int isOver;
    public TXErpModelConst.LessonSignStatus signStatus;
    public DateValue signTime;
    public String signStatusStr;
    public TXErpModelConst.LessonCommentStatus commentStatus;
    public String commentStr;
    public String lessonStartTimeStr;
    public String lessonEndTimeStr;
    public String date;
    public String weekDay;
    public String commentStudent;


    public static TXESignLessonModel modelWithJson(JsonElement json) {
        TXESignLessonModel model = new TXESignLessonModel();
        model.lessonStartTime = new DateValue(0L);
        model.lessonEndTime = new DateValue(0L);
        model.signTime = new DateValue(0L);
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.signStatus = TXErpModelConst.LessonSignStatus.NULL;
        model.commentStatus = TXErpModelConst.LessonCommentStatus.NULL;

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        // Ids use -1 as their fallback, so a valid object without lessonId yields -1, while an
        // invalid response leaves the field at 0.
        model.lessonId = JsonUtils.getLong(jsonObject, "lessonId", -1L);
        model.lessonName = JsonUtils.getString(jsonObject, "lessonName", "");
        model.teacherId = JsonUtils.getLong(jsonObject, "teacherId", -1L);
        model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
        model.roomId = JsonUtils.getLong(jsonObject, "roomId", -1L);
        model.roomName = JsonUtils.getString(jsonObject, "roomName", "");
        model.courseId = JsonUtils.getLong(jsonObject, "courseId", -1L);
        model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
        // courseType, signStatus and commentStatus pass 0 to valueOf as their fallback, not -1 as
        // the other models do, so a missing key maps to whatever constant code 0 selects, which
        // need not be the NULL set above.
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", 0));
        model.index = JsonUtils.getInt(jsonObject, "index", 0);
        // Start and end times are wrapped in DateValue from the raw long; lessonStartTimeStr and
        // lessonEndTimeStr are read as separate keys and are not derived from these values.
        model.lessonStartTime = new DateValue(JsonUtils.getLong(jsonObject, "lessonStartTime", 0L));
        model.lessonEndTime = new DateValue(JsonUtils.getLong(jsonObject, "lessonEndTime", 0L));
        model.signCount = JsonUtils.getInt(jsonObject, "signCount", 0);
        model.totalSignCount = JsonUtils.getInt(jsonObject, "totalSignCount", 0);
        model.studentCount = JsonUtils.getInt(jsonObject, "studentCount", 0);
        // isOver is kept as an int flag with 0 as its fallback, not as a boolean.
        model.isOver = JsonUtils.getInt(jsonObject, "isOver", 0);

        model.signStatus = TXErpModelConst.LessonSignStatus.valueOf(JsonUtils.getInt(jsonObject, "signStatus", 0));
        model.signTime = new DateValue(JsonUtils.getLong(jsonObject, "signTime", 0L));
        model.signStatusStr = JsonUtils.getString(jsonObject, "signStatusStr", "");
        model.commentStatus = TXErpModelConst.LessonCommentStatus.valueOf(JsonUtils.getInt(jsonObject, "commentStatus", 0));
        model.commentStr = JsonUtils.getString(jsonObject, "commentStr", "");
        model.lessonStartTimeStr = JsonUtils.getString(jsonObject, "lessonStartTimeStr", "");
        model.lessonEndTimeStr = JsonUtils.getString(jsonObject, "lessonEndTimeStr", "");
        model.date = JsonUtils.getString(jsonObject, "date", "");
        model.weekDay = JsonUtils.getString(jsonObject, "weekDay", "");
        model.commentStudent = JsonUtils.getString(jsonObject, "commentStudent", "");
        return model;
    }
}
