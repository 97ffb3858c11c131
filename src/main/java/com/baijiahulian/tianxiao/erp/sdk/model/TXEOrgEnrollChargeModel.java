/*
 * Reads a single url string from a charge-order JSON response.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description charge order model
 *
 */

public class TXEOrgEnrollChargeModel extends TXDataModel {

    public String url;

    /**
     * Returns a non-null model; invalid input leaves url null, while a valid object without the
     * key gives an empty string, so callers should check for both.
     */
    public static TXEOrgEnrollChargeModel modelWithJson(JsonElement jsonElement) {
        TXEOrgEnrollChargeModel orgEnrollChargeModel = new TXEOrgEnrollChargeModel();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                orgEnrollChargeModel.url = JsonUtils.getValue(object, "url", "");
            }
        }
        return orgEnrollChargeModel;
    }

}
