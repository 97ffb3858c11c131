/*
 * Wraps a single success flag parsed from a JSON object.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXIMBooleanModel extends TXIMDataModel {

    @SerializedName("success")
    public boolean success;

    public static TXIMBooleanModel modelWithJson(JsonElement element) {
        TXIMBooleanModel result = new TXIMBooleanModel();
        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();
            // Both a missing key and a null or JsonNull element yield false.
            result.success = JsonUtils.getBoolean(object, "success", false);
        }
        return result;
    }
}
