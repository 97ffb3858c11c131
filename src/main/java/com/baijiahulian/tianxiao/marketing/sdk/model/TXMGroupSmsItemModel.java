/*
 * Holds one group SMS record parsed from JSON: its record id, receivers and content.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMGroupSmsItemModel extends TXMDataModel {
    public String names;
    public long recordId;
    public String content;

    public static TXMGroupSmsItemModel modelWithJson(JsonElement jsonElement) {
        TXMGroupSmsItemModel model = new TXMGroupSmsItemModel();
        // The element is validated before getAsJsonObject is called. When validation fails, the
        // model keeps null strings and recordId 0.
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            model.recordId = JsonUtils.getLong(jsonObject, "recordId", 0);
            // The JSON key "receivers" fills names.
            model.names = JsonUtils.getString(jsonObject, "receivers", "");
            model.content = JsonUtils.getString(jsonObject, "content", "");
        }
        return model;
    }
}
