/*
 * Parses one lesson's sign-in summary: course, room and teacher names and ids, four times, sign
 * counts, display strings and the list of per-student sign entries, each built by
 * TXESignStudentModel.modelWithJson. Before parsing, the students list, the four DateValue fields
 * and the course type get non-null defaults, so an invalid element still yields a usable model,
 * though its plain string fields are then null. The nested Student class copies a few fields of a
 * TXESignStudentModel into a serializable form.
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

/**
 * 学生签到列表Model
 */
public class TXStudentSignListModel extends TXDataModel {

    public List<TXESignStudentModel> students;  // 学生签到信息
    public String date;     // 日期
    public String courseName;   // 课程名称
    public String teacherName;  // 老师名称
    public String roomName;     // 教室名称
    public String courseColor;  // 课程颜色
    public int signStatus;      // 签到状态
    public String signStatusStr; // 签到状态显示文字
    public int index;       // 第几节课
    public int courseFinish;    // 课程结束状态
    public int studentCount;    // 课程学生人数
    public int signCount;       // 课程签到人数
    public int week;            // 第几周

    public DateValue createTime;
    public DateValue updateTime;

    public long lessonId;
    public long teacherId;
    public long roomId;
    public long courseId;

    public String dayStr;   // 星期
    public String beginTimeStr; // 课程开始时间
    public String endTimeStr;   // 课程结束时间
    public String lessonName;   // 课节名称

    public DateValue startTime; // 开课时间
    public DateValue endTime;   // 课程结束时间

    public TXErpModelConst.OrgCourseType courseType;    // 课程类型

    public static TXStudentSignListModel modelWithJson(JsonElement jsonElement) {
        TXStudentSignListModel model = new TXStudentSignListModel();
        // Each of these defaults is overwritten when the parse succeeds; a missing time key
        // rebuilds the same DateValue(0L).
        model.students = new ArrayList<>();
        model.createTime = new DateValue(0L);
        model.updateTime = new DateValue(0L);
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);
        model.courseType = TXErpModelConst.OrgCourseType.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {

                model.courseName = JsonUtils.getValue(data, "courseName", "");
                // Times are read as longs with a 0L fallback and wrapped in a new DateValue.
                model.endTime = new DateValue(JsonUtils.getValue(data, "endTime", 0L));
                model.date = JsonUtils.getValue(data, "date", "");
                model.index = JsonUtils.getValue(data, "index", 0);    // 第几节课
                model.roomName = JsonUtils.getValue(data, "roomName", "");
                model.teacherName = JsonUtils.getValue(data, "teacherName", "");
                model.studentCount = JsonUtils.getValue(data, "studentCount", 0);
                model.signCount = JsonUtils.getValue(data, "signCount", 0);
                // Missing ids read as -1L, while missing counts read as 0, so a test for an absent
                // id must compare with -1, not 0.
                model.lessonId = JsonUtils.getValue(data, "lessonId", -1L);
                model.startTime = new DateValue(JsonUtils.getValue(data, "startTime", 0L));
                model.teacherId = JsonUtils.getValue(data, "teacherId", -1L);
                model.roomId = JsonUtils.getValue(data, "roomId", -1L);
                model.courseId = JsonUtils.getValue(data, "courseId", -1L);
                // A missing courseType key gives the code -1, and the result of valueOf replaces
                // the NULL default.
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(data, "courseType", -1));
                model.createTime = new DateValue(JsonUtils.getValue(data, "createTime", 0L));
                model.updateTime = new DateValue(JsonUtils.getValue(data, "updateTime", 0L));
                model.dayStr = JsonUtils.getValue(data, "dayStr", "");
                model.week = JsonUtils.getValue(data, "week", 0);  // 第几周
                model.beginTimeStr = JsonUtils.getValue(data, "beginTimeStr", "");
                model.endTimeStr = JsonUtils.getValue(data, "endTimeStr", "");
                model.courseColor = JsonUtils.getValue(data, "courseColor", "");
                model.signStatus = JsonUtils.getValue(data, "signStatus", 0);
                model.signStatusStr = JsonUtils.getValue(data, "signStatusStr", "");
                model.courseFinish = JsonUtils.getValue(data, "courseFinish", 0);
                model.lessonName = JsonUtils.getValue(data, "lessonName", "");

                // Students are appended in array order. A missing or empty array leaves the list
                // empty, never null.
                JsonArray students = JsonUtils.getJsonArray(data, "students");
                if (students != null && students.size() > 0) {
                    for (JsonElement item : students) {
                        model.students.add(TXESignStudentModel.modelWithJson(item));
                    }
                }
            }
        }
        return model;
    }

    /**
     * One student of a lesson in the sign screens: signStatus 0 is not signed, 1 signed (the
     * StudentSignStatus values); signId is the student's sign record of the lesson.
     */
    public static class Student implements java.io.Serializable {
        public long studentId;
        public long signId;
        public String name;
        public String avatarUrl;
        public int signStatus;

        /**
         * Copies the id, name and avatar as they stand and stores the status enum as its int from
         * getValue(). A null status becomes 0.
         */
        public static Student of(TXESignStudentModel model) {
            Student student = new Student();
            student.studentId = model.studentId;
            student.name = model.name;
            student.avatarUrl = model.avatarUrl;
            student.signStatus = model.signStatus == null ? 0 : model.signStatus.getValue();
            return student;
        }
    }
}
