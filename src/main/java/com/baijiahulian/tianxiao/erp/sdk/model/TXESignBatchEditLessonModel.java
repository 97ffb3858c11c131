/*
 * Holds one lesson row used when lessons are edited in bulk, read from JSON, and treats two rows
 * as the same lesson when their lessonId matches. modelWithJson runs a single isValidJson check
 * and then calls getAsJsonObject directly, so the element must be a JSON object once that check
 * passes; Gson's getAsJsonObject throws IllegalStateException otherwise.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 课程批量编辑时用model
 */
public class TXESignBatchEditLessonModel extends TXDataModel {

    public long courseId;
    public String lessonName;
    public String teacherName;
    public String roomName;
    public long startTime;
    public long endTime;
    public long teacherId;
    public long roomId;
    public long lessonId;


    public static TXESignBatchEditLessonModel modelWithJson(JsonElement json) {
        TXESignBatchEditLessonModel model = new TXESignBatchEditLessonModel();

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        model.courseId = JsonUtils.getLong(jsonObject, "courseId", 0L);
        model.lessonName = JsonUtils.getString(jsonObject, "lessonName", "");
        model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
        model.roomName = JsonUtils.getString(jsonObject, "roomName", "");
        // startTime and endTime stay raw longs with 0 as the fallback, not wrapped in DateValue as
        // in TXESignLessonModel.
        model.startTime = JsonUtils.getLong(jsonObject, "startTime", 0L);
        model.endTime = JsonUtils.getLong(jsonObject, "endTime", 0L);
        model.teacherId = JsonUtils.getLong(jsonObject, "teacherId", 0L);
        model.roomId = JsonUtils.getLong(jsonObject, "roomId", 0L);
        model.lessonId = JsonUtils.getLong(jsonObject, "lessonId", 0L);

        return model;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXESignBatchEditLessonModel model = (TXESignBatchEditLessonModel) o;

        // Equality ignores courseId, names and times, so a set of these rows keeps one entry per
        // lessonId.
        return lessonId == model.lessonId;
    }

    @Override
    public int hashCode() {
        return (int) (lessonId ^ (lessonId >>> 32));
    }
}
