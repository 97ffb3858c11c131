/*
 * Wraps the single record string of a make-up sign-in response; when either isValidJson check
 * fails, record is left null rather than an empty string.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 补签到记录model
 */
public class TXESignRecordModel extends TXDataModel {


    public String record;

    public static TXESignRecordModel modelWithJson(JsonElement json) {
        TXESignRecordModel model = new TXESignRecordModel();


        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.record = JsonUtils.getString(jsonObject, "record", "");

        return model;
    }
}
