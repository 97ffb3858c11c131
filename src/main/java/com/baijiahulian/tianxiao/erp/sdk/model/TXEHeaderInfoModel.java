/*
 * Reads a sign-in header summary of two counts from JSON.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description sign info
 *
 */

public class TXEHeaderInfoModel extends TXDataModel {

    public int signCount;
    public int classCount;

    /**
     * Always returns a model, never null: if the element or its object form fails isValidJson,
     * both counts stay at their int default 0, and a valid object missing a key also yields 0
     * through the JsonUtils default.
     */
    public static TXEHeaderInfoModel modelWithJson(JsonElement jsonElement) {
        TXEHeaderInfoModel headerInfoModel = new TXEHeaderInfoModel();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                headerInfoModel.classCount = JsonUtils.getValue(object, "classCount", 0);
                headerInfoModel.signCount = JsonUtils.getValue(object, "signCount", 0);
            }
        }
        return headerInfoModel;
    }
}
