/*
 * Holds the token string parsed from a JSON object.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXIMGetTokenResultModel extends TXIMDataModel {

    @SerializedName("token")
    public String token;

    public static TXIMGetTokenResultModel modelWithJson(JsonElement element) {
        TXIMGetTokenResultModel result = new TXIMGetTokenResultModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();

            // A missing key gives an empty string. A null or JsonNull element leaves token null.
            result.token = JsonUtils.getString(object, "token", "");
        }

        return result;
    }
}
