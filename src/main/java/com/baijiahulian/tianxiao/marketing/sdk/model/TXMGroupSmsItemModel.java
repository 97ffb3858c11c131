package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

public class TXMGroupSmsItemModel extends TXMDataModel {
    public String names;
    public long recordId;
    public String content;

    public static TXMGroupSmsItemModel modelWithJson(JsonElement jsonElement) {
        TXMGroupSmsItemModel model = new TXMGroupSmsItemModel();
        // Validity is checked before getAsJsonObject, so input that fails returns a model with
        // recordId 0 and null strings. names is read from "receivers".
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model.recordId = JsonUtils2.getLong(jsonObject, "recordId", 0);
            model.names = JsonUtils2.getString(jsonObject, "receivers", "");
            model.content = JsonUtils2.getString(jsonObject, "content", "");
        }
        return model;
    }
}
