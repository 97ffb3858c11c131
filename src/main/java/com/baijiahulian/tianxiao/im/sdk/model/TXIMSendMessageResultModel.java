/*
 * Holds the server's reply to a sent message, the message id and its creation time.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXIMSendMessageResultModel extends TXIMDataModel {

    @SerializedName("msgId")
    public long msgId;

    @SerializedName("createAt")
    public DateValue timestamp;

    public static TXIMSendMessageResultModel modelWithJson(JsonElement element) {
        TXIMSendMessageResultModel result = new TXIMSendMessageResultModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();

            // msgId is a long here, while TXIMMessageModel keeps msgId as a String.
            result.msgId = JsonUtils.getLong(object, "msgId", 0);
            // A missing "createAt" gives DateValue(0), not the current time. For an invalid
            // element, timestamp stays null.
            result.timestamp = new DateValue(JsonUtils.getLong(object, "createAt", 0));
        }

        return result;
    }
}
