/*
 * Parses a single id/name pair from JSON. Both fields are filled only when the inherited
 * isValidJson accepts the object.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMAddressItemModel extends TXMDataModel {
    public long id;
    public String name;

    public static TXMAddressItemModel modelWithJson(JsonElement jsonElement) {
        TXMAddressItemModel model = new TXMAddressItemModel();
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // When the object is rejected, id stays 0 and name stays null.
        if (isValidJson(jsonObject)) {
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.id = JsonUtils.getLong(jsonObject, "id", 0);
        }
        return model;
    }
}
