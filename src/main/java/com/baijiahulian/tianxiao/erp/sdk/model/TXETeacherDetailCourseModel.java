/*
 * Parses a course row with its totals and a nested lesson list built by
 * TXETeacherDetailLessonModel.modelWithJson. Identity is defined by courseId alone. The lesson
 * list is created before validation, so it is never null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXETeacherDetailCourseModel extends TXDataModel {

    public long courseId;
    public String courseName;
    public int lessonCount;
    public int minutes;
    public int intensionLevel;
    public int signCount;
    public List<TXETeacherDetailLessonModel> lessons;

    public static TXETeacherDetailCourseModel modelWithJson(JsonElement json) {
        TXETeacherDetailCourseModel model = new TXETeacherDetailCourseModel();
        model.lessons = new ArrayList<>();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.courseId = JsonUtils.getLong(jo, "courseId", 0L);
        model.courseName = JsonUtils.getString(jo, "courseName", "");
        model.lessonCount = JsonUtils.getInt(jo, "lessonCount", 0);
        model.minutes = JsonUtils.getInt(jo, "minutes", 0);
        model.intensionLevel = JsonUtils.getInt(jo, "intensionLevel", 0);
        model.signCount = JsonUtils.getInt(jo, "signCount", 0);

        JsonArray array = JsonUtils.getJsonArray(jo, "lessons");
        // Only null is checked here. An empty array just runs the loop zero times, which gives the
        // same result as the size check used in the sibling parsers.
        if (array != null) {
            for (JsonElement element : array) {
                model.lessons.add(TXETeacherDetailLessonModel.modelWithJson(element));
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXETeacherDetailCourseModel that = (TXETeacherDetailCourseModel) o;
        // Equality looks only at courseId, so rows with the same id but different lessons compare
        // equal.
        return courseId == that.courseId;
    }

    @Override
    public int hashCode() {
        // Folds courseId's high and low 32 bits with XOR, matching equals. For example, id 5
        // hashes to 5.
        return (int) (courseId ^ (courseId >>> 32));
    }
}
