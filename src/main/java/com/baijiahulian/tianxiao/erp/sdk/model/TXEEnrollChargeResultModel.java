/*
 * Parses a charge result response into a single url field. The field stays null when isValidJson
 * rejects the element; otherwise it takes the "url" string, with an empty-string fallback.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollChargeResultModel extends TXDataModel {

    public String url;

    public static TXEEnrollChargeResultModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollChargeResultModel model = new TXEEnrollChargeResultModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.url = JsonUtils.getString(jsonObject, "url", "");
            }
        }
        return model;
    }
}
