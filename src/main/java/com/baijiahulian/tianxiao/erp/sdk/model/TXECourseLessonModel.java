/*
 * Represents one attendance lesson parsed from JSON: its id, its position, start and end times
 * wrapped in DateValue, sign-in counts, names and three enum statuses. modelWithJson presets
 * zero-time DateValues and NULL enums before validating, so an element that isValidJson rejects
 * still gives a model with non-null times and enums. Identity rests on lessonId alone, because
 * equals and hashCode both use only it, so hash sets and maps treat two parses of the same lesson
 * as one entry.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * Description : 考勤课节
 */

public class TXECourseLessonModel extends TXDataModel {
    public long lessonId;
    public int index;
    public DateValue lessonStartTime;
    public DateValue lessonEndTime;

    public String teacherName;
    public String roomName;
    public String lessonName;
    public int signCount;
    public int totalSignCount;
    public int studentCount;
    public String signStatusStr;
    public TXErpModelConst.CourseLessonStatus signStatus;
    public TXErpModelConst.OrgCourseType courseType;
    public String courseName;
    public TXErpModelConst.StudentSignStatus studentSignStatus;

    public static TXECourseLessonModel modelWithJson(JsonElement e) {
        TXECourseLessonModel model = new TXECourseLessonModel();
        // These zero placeholders keep the time fields non-null on the early-return path.
        model.lessonStartTime = new DateValue(0L);
        model.lessonEndTime = new DateValue(0L);
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.studentSignStatus = TXErpModelConst.StudentSignStatus.NULL;
        model.signStatus = TXErpModelConst.CourseLessonStatus.NULL;
        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        model.lessonId = JsonUtils.getValue(jObj, "lessonId", 0L);
        model.index = JsonUtils.getValue(jObj, "index", 0);
        model.lessonStartTime = new DateValue(JsonUtils.getValue(jObj, "lessonStartTime", 0L));
        model.lessonEndTime = new DateValue(JsonUtils.getValue(jObj, "lessonEndTime", 0L));
        model.signCount = JsonUtils.getValue(jObj, "signCount", 0);
        model.studentCount = JsonUtils.getValue(jObj, "studentCount", 0);
        model.totalSignCount = JsonUtils.getValue(jObj, "totalSignCount", 0);
        // signStatus passes 0 as its default code, while courseType and studentSignStatus below
        // pass -1.
        model.signStatus = TXErpModelConst.CourseLessonStatus.valueOf(JsonUtils.getValue(jObj, "signStatus", 0));
        model.signStatusStr = JsonUtils.getValue(jObj, "signStatusStr", "");
        model.lessonName = JsonUtils.getValue(jObj, "lessonName", "");
        model.teacherName = JsonUtils.getValue(jObj, "teacherName", "");
        model.roomName = JsonUtils.getValue(jObj, "roomName", "");
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(jObj, "courseType", -1));
        model.courseName = JsonUtils.getValue(jObj, "courseName", "");
        model.studentSignStatus = TXErpModelConst.StudentSignStatus.valueOf(JsonUtils.getValue(jObj, "studentSignStatus", -1));
        return model;
    }

    /**
     * Two lessons are equal when their lessonIds are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Because classes are compared with getClass, a subclass instance never equals a plain
        // lesson even when the lessonId matches.
        if (obj == null || getClass() != obj.getClass()) return false;
        TXECourseLessonModel lesson = (TXECourseLessonModel) obj;
        return lessonId == lesson.lessonId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps hashing
        // consistent with equals; for example, lessonId 5 hashes to 5.
        return (int) (lessonId ^ (lessonId >>> 32));
    }
}
