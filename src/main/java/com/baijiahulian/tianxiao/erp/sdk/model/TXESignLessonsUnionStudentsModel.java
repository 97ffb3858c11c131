/*
 * Parses the merged student set for several selected lessons of one course. modelWithJson creates
 * all six lists before validation, so none is null on any return, and then fills each one from its
 * own JSON array in array order. Student ids are split into studentsInAllLessons and
 * studentsInPartLessons as plain Longs, while unionStudents holds full TXESignStudentModel records
 * built by that class's parser.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 选择的几节课程的所有人上课，时返回该节课程的所有合并的学生model
 */
public class TXESignLessonsUnionStudentsModel extends TXDataModel {

    public long courseId;
    public int courseType;
    public String courseName;
    public List<Long> lessonIds;
    public List<String> lessonNames;
    public List<Integer> indexes;
    public List<Long> studentsInAllLessons;
    public List<Long> studentsInPartLessons;
    public List<TXESignStudentModel> unionStudents;

    public static TXESignLessonsUnionStudentsModel modelWithJson(JsonElement json) {
        TXESignLessonsUnionStudentsModel model = new TXESignLessonsUnionStudentsModel();
        model.lessonIds = new ArrayList<>();
        model.lessonNames = new ArrayList<>();
        model.indexes = new ArrayList<>();
        model.studentsInAllLessons = new ArrayList<>();
        model.studentsInPartLessons = new ArrayList<>();
        model.unionStudents = new ArrayList<>();

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.courseId = JsonUtils.getLong(jsonObject, "courseId", -1L);
        // courseType is kept as a raw int, not mapped to an enum.
        model.courseType = JsonUtils.getInt(jsonObject, "courseType", 0);
        model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
        JsonArray lessonIdsArray = JsonUtils.getJsonArray(jsonObject, "lessonIds");
        if (lessonIdsArray != null && lessonIdsArray.size() > 0) {
            // Gson's getAsLong throws for elements it cannot convert, such as JSON null or
            // non-numeric text, so every lessonIds entry must be numeric; the same holds for
            // indexes and both student id arrays.
            for (JsonElement lessonIdJson : lessonIdsArray) {
                model.lessonIds.add(lessonIdJson.getAsLong());
            }
        }
        JsonArray lessonNamesArray = JsonUtils.getJsonArray(jsonObject, "lessonNames");
        if (lessonNamesArray != null && lessonNamesArray.size() > 0) {
            // Unlike the numeric arrays, names are read by index through getStringAt with an
            // empty-string fallback, so every position adds one entry and the list stays as long
            // as the JSON array.
            for (int i = 0; i < lessonNamesArray.size(); i++) {
                model.lessonNames.add(JsonUtils.getStringAt(lessonNamesArray, i, ""));
            }
        }
        JsonArray indexesArray = JsonUtils.getJsonArray(jsonObject, "indexes");
        if (indexesArray != null && indexesArray.size() > 0) {
            for (JsonElement indexJson : indexesArray) {
                model.indexes.add(indexJson.getAsInt());
            }
        }
        JsonArray studentsInAllLessonsArray = JsonUtils.getJsonArray(jsonObject, "studentsInAllLessons");
        if (studentsInAllLessonsArray != null && studentsInAllLessonsArray.size() > 0) {
            for (JsonElement studentIdJson : studentsInAllLessonsArray) {
                model.studentsInAllLessons.add(studentIdJson.getAsLong());
            }
        }
        JsonArray studentsInPartLessonArray = JsonUtils.getJsonArray(jsonObject, "studentsInPartLessons");
        if (studentsInPartLessonArray != null && studentsInPartLessonArray.size() > 0) {
            for (JsonElement studentIdJson : studentsInPartLessonArray) {
                model.studentsInPartLessons.add(studentIdJson.getAsLong());
            }
        }
        JsonArray unionStudentsArray = JsonUtils.getJsonArray(jsonObject, "unionStudents");
        // Each element goes through TXESignStudentModel.modelWithJson; no duplicates are removed
        // here.
        if (unionStudentsArray != null && unionStudentsArray.size() > 0) {
            for (JsonElement studentJson : unionStudentsArray) {
                model.unionStudents.add(TXESignStudentModel.modelWithJson(studentJson));
            }
        }
        return model;
    }
}
