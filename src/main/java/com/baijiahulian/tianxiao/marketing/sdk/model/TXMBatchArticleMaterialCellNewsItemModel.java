/*
 * Holds one news entry inside a material item. The snake_case field names match the JSON keys they
 * are read from.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMBatchArticleMaterialCellNewsItemModel extends TXMDataModel {

    public String title;

    public String thumb_media_url;

    public String author;

    public String digest;

    public String url;

    public int show_cover_pic;

    public String content_source_url;

    public static TXMBatchArticleMaterialCellNewsItemModel modelWithJson(JsonElement jsonElement) {
        TXMBatchArticleMaterialCellNewsItemModel model = new TXMBatchArticleMaterialCellNewsItemModel();
        // Throws if the element is not a JSON object. Missing string fields become "" and a
        // missing show_cover_pic becomes 0.
        JsonObject object = jsonElement.getAsJsonObject();
        model.title = JsonUtils.getString(object, "title", "");
        model.thumb_media_url = JsonUtils.getString(object, "thumb_media_url", "");
        model.author = JsonUtils.getString(object, "author", "");
        model.digest = JsonUtils.getString(object, "digest", "");
        model.url = JsonUtils.getString(object, "url", "");
        model.show_cover_pic = JsonUtils.getInt(object, "show_cover_pic", 0);
        model.content_source_url = JsonUtils.getString(object, "content_source_url", "");
        return model;
    }
}
