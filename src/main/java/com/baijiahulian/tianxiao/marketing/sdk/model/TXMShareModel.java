/*
 * Builds share title, image, link and content from a JSON element, returning an empty model when
 * the element is not a JSON object or fails the validity check.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMShareModel extends TXMDataModel {

    public String title;
    public String imageUrl;
    public String shareUrl;
    public String content;

    public static TXMShareModel modelWithJson(JsonElement object) {
        // Checking isJsonObject first keeps getAsJsonObject from throwing on arrays and
        // primitives; a null element still throws NullPointerException.
        JsonObject obj = object.isJsonObject() ? object.getAsJsonObject() : null;
        TXMShareModel share = new TXMShareModel();
        if (obj != null && isValidJson(obj)) {
            share.title = JsonUtils.getString(obj, "title", "");
            share.imageUrl = JsonUtils.getString(obj, "imageUrl", "");
            share.shareUrl = JsonUtils.getString(obj, "shareUrl", "");
            share.content = JsonUtils.getString(obj, "content", "");
        }
        return share;
    }
}
