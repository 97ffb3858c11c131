package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonElement;

import unnamed.JsonUtils;

/**
 * Answer of an action that reports only whether it succeeded: the data may be a bare boolean
 * or an object with "success" / "result".
 */
public class TXBooleanDataModel extends TXDataModel {

    public boolean isSuccess;

    public static TXBooleanDataModel modelWithJson(JsonElement json) {
        TXBooleanDataModel model = new TXBooleanDataModel();
        if (isValidJson(json)) {
            if (json.isJsonPrimitive()) {
                model.isSuccess = json.getAsJsonPrimitive().isBoolean()
                        ? json.getAsBoolean() : !"0".equals(json.getAsString()) && !"false".equals(json.getAsString());
            } else if (json.isJsonObject()) {
                model.isSuccess = JsonUtils.getBoolean(json.getAsJsonObject(), "success",
                        JsonUtils.getBoolean(json.getAsJsonObject(), "result", true));
            } else {
                model.isSuccess = true;
            }
        }
        return model;
    }
}
