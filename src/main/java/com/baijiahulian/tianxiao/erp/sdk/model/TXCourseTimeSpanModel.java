/*
 * Reads one lesson time span from JSON: an id, plus start and end times kept as the raw strings
 * received, with no date parsing. Missing keys give id 0 and empty strings, while invalid input
 * returns the model with Java defaults (0 and null).
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCourseTimeSpanModel extends TXDataModel {
    public long id;
    public String startTime;
    public String endTime;

    public static TXCourseTimeSpanModel modelWithJson(JsonElement json) {
        TXCourseTimeSpanModel model = new TXCourseTimeSpanModel();

        if (!isValidJson(json)) return model;

        JsonObject object = json.getAsJsonObject();
        if (!isValidJson(object)) return model;

        model.id = JsonUtils.getLong(object, "id", 0L);
        model.startTime = JsonUtils.getString(object, "startTime", "");
        model.endTime = JsonUtils.getString(object, "endTime", "");

        return model;
    }

}
