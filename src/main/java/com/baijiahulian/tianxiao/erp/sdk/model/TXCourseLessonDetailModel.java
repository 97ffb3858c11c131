package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils2;

/**
 * Detail of one lesson parsed by modelWithJson, which always returns a model and never null.
 */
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
    public TXErpModelConst.LessonEditEnable editable;
    public TXErpModelConst.CheckinEnable signable;
    public TXErpModelConst.EvaluateEnable commentable;

    public List<TXEOrgStudentModel> students;

    /**
     * students, the two dates and three of the enums get defaults before parsing. editable,
     * signable and commentable get none, so they stay null when the input is invalid.
     */
    public static TXCourseLessonDetailModel modelWithJson(JsonElement jsonElement) {
        TXCourseLessonDetailModel model = new TXCourseLessonDetailModel();

        model.students = new ArrayList<>();

        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);

        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.courseFinish = TXErpModelConst.CourseFinishStatus.NULL;
        model.signStatus = TXErpModelConst.CourseLessonStatus.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // Missing ids become 0 here, not -1 as in TXCourseDataInfoModel.
                model.lessonId = JsonUtils2.getLong(jsonObject, "lessonId", 0L);
                model.courseId = JsonUtils2.getLong(jsonObject, "courseId", 0L);
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils2.getInt(jsonObject, "courseType", -1));
                model.courseFinish = TXErpModelConst.CourseFinishStatus.valueOf(JsonUtils2.getInt(jsonObject, "courseFinish", -1));
                model.timeId = JsonUtils2.getLong(jsonObject, "timeId", 0L);
                model.teacherId = JsonUtils2.getLong(jsonObject, "teacherId", 0L);
                model.roomId = JsonUtils2.getLong(jsonObject, "roomId", 0L);
                model.startTime = new DateValue(JsonUtils2.getLong(jsonObject, "startTime", 0L));
                model.endTime = new DateValue(JsonUtils2.getLong(jsonObject, "endTime", 0L));
                model.courseName = JsonUtils2.getString(jsonObject, "courseName", "");
                model.lessonName = JsonUtils2.getString(jsonObject, "lessonName", "");
                model.roomName = JsonUtils2.getString(jsonObject, "roomName", "");
                model.teacherName = JsonUtils2.getString(jsonObject, "teacherName", "");
                model.signUrl = JsonUtils2.getString(jsonObject, "signUrl", "");
                model.commentUrl = JsonUtils2.getString(jsonObject, "commentUrl", "");
                // These display strings are taken from the response as they are. They are not
                // derived from startTime or endTime, so the two can disagree.
                model.dayStr = JsonUtils2.getString(jsonObject, "dayStr", "");
                model.beginTimeStr = JsonUtils2.getString(jsonObject, "beginTimeStr", "");
                model.endTimeStr = JsonUtils2.getString(jsonObject, "endTimeStr", "");
                model.signStatusStr = JsonUtils2.getString(jsonObject, "signStatusStr", "");
                // Missing counts become 0. The code does not check signCount against studentCount
                // or totalSignCount.
                model.index = JsonUtils2.getInt(jsonObject, "index", 0);
                model.studentCount = JsonUtils2.getInt(jsonObject, "studentCount", 0);
                model.signCount = JsonUtils2.getInt(jsonObject, "signCount", 0);
                model.totalSignCount = JsonUtils2.getInt(jsonObject, "totalSignCount", 0);
                model.week = JsonUtils2.getInt(jsonObject, "week", 0);
                model.signStatus = TXErpModelConst.CourseLessonStatus.valueOf(JsonUtils2.getInt(jsonObject, "signStatus", -1));
                model.editable = TXErpModelConst.LessonEditEnable.valueOf(JsonUtils2.getInt(jsonObject, "editable", -1));
                model.signable = TXErpModelConst.CheckinEnable.valueOf(JsonUtils2.getInt(jsonObject, "signable", -1));
                model.commentable = TXErpModelConst.EvaluateEnable.valueOf(JsonUtils2.getInt(jsonObject, "commentable", -1));


                JsonArray array = JsonUtils2.getJsonArray(jsonObject, "students");
                // A missing or empty array keeps the empty list. Students keep the order of the
                // response.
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
