/*
 * Carries the share poster URL from a comment edit result, read by modelWithJson.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCEditCommentResultModel extends TXDataModel {
    public String sharePosterUrl; /**<  分享海报地址*/

    /**
     * 填充数据
     */
    public static TXCEditCommentResultModel modelWithJson(JsonElement jsonElement) {
        // Rejected input leaves sharePosterUrl null. Accepted input without the key gets the empty
        // string passed as its default.
        TXCEditCommentResultModel model = new TXCEditCommentResultModel();
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }
        model.sharePosterUrl = JsonUtils.getString(object, "sharePosterUrl", "");
        return model;
    }
}
