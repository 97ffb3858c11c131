/*
 * Holds one article type entry, a name and an integer type, read from a JSON object.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMBatchArticleTypeListModel extends TXMDataModel {
    public String name;
    public int type;

    public static TXMBatchArticleTypeListModel modelWithJson(JsonElement jsonElement) {
        TXMBatchArticleTypeListModel model = new TXMBatchArticleTypeListModel();
        // Missing keys give "" for name and 0 for type.
        JsonObject object = jsonElement.getAsJsonObject();
        model.name = JsonUtils.getString(object, "name", "");
        model.type = JsonUtils.getInt(object, "type", 0);
        return model;
    }
}
