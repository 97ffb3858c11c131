/*
 * Parses a received message entry made of a type, the sending user ("user") and the message itself
 * ("msg").
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXIMReceiveMessageModel extends TXIMDataModel {

    @SerializedName("type")
    public int type;

    @SerializedName("user")
    public TXIMUserModel user;

    @SerializedName("msg")
    public TXIMMessageModel message;

    public static TXIMReceiveMessageModel modelWithJson(JsonElement element) {
        TXIMReceiveMessageModel result = new TXIMReceiveMessageModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();

            // transType returns its input, so type is the raw JSON int, or 0 when the key is
            // missing.
            result.type = transType(JsonUtils.getInt(object, "type", 0));
            // Both nested factories return an object even for a missing key, so for valid input
            // user and message are never null.
            result.user = TXIMUserModel.modelWithJson(JsonUtils.getJsonElement(object, "user"));
            result.message = TXIMMessageModel.modelWithJson(JsonUtils.getJsonElement(object, "msg"));
        }

        return result;
    }

    private static int transType(int type) {
        return type;
    }
}
