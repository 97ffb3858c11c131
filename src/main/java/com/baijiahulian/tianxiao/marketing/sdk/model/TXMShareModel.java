package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

public class TXMShareModel extends TXMDataModel {

    public String title;
    public String imageUrl;
    public String shareUrl;
    public String content;

    /**
     * Missing keys give empty strings. When isValidJson rejects the object, all four fields stay
     * null.
     */
    public static TXMShareModel modelWithJson(JsonElement object) {
        JsonObject obj = object.isJsonObject() ? object.getAsJsonObject() : null;
        TXMShareModel share = new TXMShareModel();
        if (obj != null && isValidJson(obj)) {
            share.title = JsonUtils2.getString(obj, "title", "");
            share.imageUrl = JsonUtils2.getString(obj, "imageUrl", "");
            share.shareUrl = JsonUtils2.getString(obj, "shareUrl", "");
            share.content = JsonUtils2.getString(obj, "content", "");
        }
        return share;
    }
}
