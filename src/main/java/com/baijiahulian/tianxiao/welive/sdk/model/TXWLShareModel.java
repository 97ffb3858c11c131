/*
 * Holds the title, content, image url and share url for sharing, each read from the JSON key of
 * the same name with an empty-string fallback. Invalid input leaves all four null rather than
 * empty, since the fields are only assigned inside the validity check. getTestModel returns fixed
 * literal values without any JSON.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLShareModel extends TXDataModel {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("shareUrl")
    public String shareUrl;

    public TXWLShareModel() {
    }

    public static TXWLShareModel modelWithJson(JsonElement json) {
        TXWLShareModel model = new TXWLShareModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.title = JsonUtils.getString(jsonObject, "title", "");
            model.content = JsonUtils.getString(jsonObject, "content", "");
            model.imageUrl = JsonUtils.getString(jsonObject, "imageUrl", "");
            model.shareUrl = JsonUtils.getString(jsonObject, "shareUrl", "");
        }

        return model;
    }

    /**
     * Every field is set here, so unlike a model parsed from invalid input none of them is null.
     */
    public static TXWLShareModel getTestModel() {
        TXWLShareModel model = new TXWLShareModel();

        model.title = "share title";
        model.content = "share content";
        model.imageUrl = "http://img.example/814152_rcs1ly2w.jpg";
        model.shareUrl = "http://share.example/";

        return model;
    }
}
