/*
 * Parses one lesson's id, start and end times, minutes and sign count, with 0 as every default.
 * The times stay raw longs here instead of DateValue objects, so callers do their own conversion.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETeacherDetailLessonModel extends TXDataModel {

    public long lessonId;
    public long startTime;
    public long endTime;
    public int minutes;
    public int signCount;

    public static TXETeacherDetailLessonModel modelWithJson(JsonElement json) {
        TXETeacherDetailLessonModel model = new TXETeacherDetailLessonModel();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.lessonId = JsonUtils.getLong(jo, "lessonId", 0L);
        model.startTime = JsonUtils.getLong(jo, "startTime", 0L);
        model.endTime = JsonUtils.getLong(jo, "endTime", 0L);
        model.minutes = JsonUtils.getInt(jo, "minutes", 0);
        model.signCount = JsonUtils.getInt(jo, "signCount", 0);

        return model;
    }
}
