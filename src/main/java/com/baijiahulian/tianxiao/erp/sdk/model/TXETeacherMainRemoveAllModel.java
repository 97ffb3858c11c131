/*
 * Builds a result model holding one count, invalidCount, read from a JSON object; callers get a
 * model whose count is 0 when the JSON is invalid or the key is absent.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETeacherMainRemoveAllModel extends TXDataModel {
    public int invalidCount;

    public static TXETeacherMainRemoveAllModel modelWithJson(JsonElement json) {
        TXETeacherMainRemoveAllModel model = new TXETeacherMainRemoveAllModel();
        if (isValidJson(json)) {
            JsonObject instance = json.getAsJsonObject();
            if (isValidJson(instance)) {
                model.invalidCount = JsonUtils.getInt(instance, "invalidCount", 0);
            }
        }
        return model;
    }
}
