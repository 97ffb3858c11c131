/*
 * Builds an assignment-status model from a JSON object, where status 1 means open and 0 means
 * closed.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXIMAssignModel extends TXIMDataModel {

    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 0;

    @SerializedName("assignStatus")
    public int assignStatus; // 转接状态

    public TXIMAssignModel() {
    }

    public TXIMAssignModel(int assignStatus) {
        this.assignStatus = assignStatus;
    }

    public boolean isOpen() {
        return assignStatus == STATUS_OPEN;
    }

    public static TXIMAssignModel modelWithJson(JsonElement element) {
        TXIMAssignModel result = new TXIMAssignModel();
        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();
            // The JSON key is "status", not the serialized name "assignStatus". A missing key
            // gives STATUS_OPEN, but a null or JsonNull element leaves the int at 0, which is
            // STATUS_CLOSE.
            result.assignStatus = JsonUtils.getInt(object, "status", STATUS_OPEN);
        }
        return result;
    }
}
