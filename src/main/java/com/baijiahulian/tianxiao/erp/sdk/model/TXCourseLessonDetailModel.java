/*
 * Builds the detail of one lesson from a JSON object. The detail covers ids, start and end times,
 * names, URLs, preformatted display strings, sign-in counts, several status enums and the enrolled
 * students. Before parsing, it sets an empty student list, DateValue(0L) times and NULL for
 * courseType, courseFinish and signStatus. When the input is accepted, absent keys fall back to 0
 * for ids and counts, "" for strings and -1 for each enum's int-taking valueOf. Each element of
 * the students array is handed to TXEOrgStudentModel.modelWithJson.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCourseLessonDetailModel extends TXDataModel {

    public long lessonId;
    public long courseId;
    public TXErpModelConst.OrgCourseType courseType;
    public TXErpModelConst.CourseFinishStatus courseFinish;
    public long timeId;
    public long teacherId;
    public long roomId;
    public DateValue startTime;
    public DateValue endTime;
    public String courseName;
    public String lessonName;
    public String roomName;
    public String teacherName;
    public String signUrl;
    public String commentUrl;
    public String dayStr;
    public String beginTimeStr;
    public String endTimeStr;
    public String signStatusStr;
    public int index;
    public int studentCount;
    public int signCount;
    public int totalSignCount;
    public int week;

    public TXErpModelConst.CourseLessonStatus signStatus;
    /**
     * These three have no default, so unlike signStatus they stay null when the input is rejected.
     */
    public TXErpModelConst.LessonEditEnable editable;
    public TXErpModelConst.CheckinEnable signable;
    public TXErpModelConst.EvaluateEnable commentable;

    public List<TXEOrgStudentModel> students;

    public static TXCourseLessonDetailModel modelWithJson(JsonElement jsonElement) {
        TXCourseLessonDetailModel model = new TXCourseLessonDetailModel();

        // Created first, so students is never null even for rejected input.
        model.students = new ArrayList<>();

        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);

        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.courseFinish = TXErpModelConst.CourseFinishStatus.NULL;
        model.signStatus = TXErpModelConst.CourseLessonStatus.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // Ids fall back to 0 here, so an absent key and a rejected input both give 0,
                // unlike the -1 used by the course detail model.
                model.lessonId = JsonUtils.getLong(jsonObject, "lessonId", 0L);
                model.courseId = JsonUtils.getLong(jsonObject, "courseId", 0L);
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", -1));
                model.courseFinish = TXErpModelConst.CourseFinishStatus.valueOf(JsonUtils.getInt(jsonObject, "courseFinish", -1));
                model.timeId = JsonUtils.getLong(jsonObject, "timeId", 0L);
                model.teacherId = JsonUtils.getLong(jsonObject, "teacherId", 0L);
                model.roomId = JsonUtils.getLong(jsonObject, "roomId", 0L);
                // The raw long is wrapped in a DateValue, and a missing key gives the same
                // DateValue(0L) as the default set above.
                model.startTime = new DateValue(JsonUtils.getLong(jsonObject, "startTime", 0L));
                model.endTime = new DateValue(JsonUtils.getLong(jsonObject, "endTime", 0L));
                model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
                model.lessonName = JsonUtils.getString(jsonObject, "lessonName", "");
                model.roomName = JsonUtils.getString(jsonObject, "roomName", "");
                model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
                model.signUrl = JsonUtils.getString(jsonObject, "signUrl", "");
                model.commentUrl = JsonUtils.getString(jsonObject, "commentUrl", "");
                // These display strings are taken as sent. They are not derived from startTime or
                // endTime in this class.
                model.dayStr = JsonUtils.getString(jsonObject, "dayStr", "");
                model.beginTimeStr = JsonUtils.getString(jsonObject, "beginTimeStr", "");
                model.endTimeStr = JsonUtils.getString(jsonObject, "endTimeStr", "");
                model.signStatusStr = JsonUtils.getString(jsonObject, "signStatusStr", "");
                // The counts default to 0 independently; nothing checks signCount or
                // totalSignCount against studentCount.
                model.index = JsonUtils.getInt(jsonObject, "index", 0);
                model.studentCount = JsonUtils.getInt(jsonObject, "studentCount", 0);
                model.signCount = JsonUtils.getInt(jsonObject, "signCount", 0);
                model.totalSignCount = JsonUtils.getInt(jsonObject, "totalSignCount", 0);
                model.week = JsonUtils.getInt(jsonObject, "week", 0);
                model.signStatus = TXErpModelConst.CourseLessonStatus.valueOf(JsonUtils.getInt(jsonObject, "signStatus", -1));
                // The -1 fallbacks go to each enum's int-taking valueOf. That means these fields
                // are set whenever the input is accepted, even when their keys are absent.
                model.editable = TXErpModelConst.LessonEditEnable.valueOf(JsonUtils.getInt(jsonObject, "editable", -1));
                model.signable = TXErpModelConst.CheckinEnable.valueOf(JsonUtils.getInt(jsonObject, "signable", -1));
                model.commentable = TXErpModelConst.EvaluateEnable.valueOf(JsonUtils.getInt(jsonObject, "commentable", -1));


                JsonArray array = JsonUtils.getJsonArray(jsonObject, "students");
                // An empty or absent array leaves the list empty. Otherwise each element adds
                // exactly one student.
                if (array != null && array.size() > 0) {
                    for (JsonElement e : array) {
                        model.students.add(TXEOrgStudentModel.modelWithJson(e));
                    }
                }
            }
        }

        return model;
    }
}
