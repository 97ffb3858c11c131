/*
 * Holds a live room parsed from JSON: id, name, description, several urls and an optional nested
 * WeChat binding. modelWithJson reads the id from "roomId", while the Gson annotation on the field
 * names "id", and the "bingPageUrl" and "welcomeUrl" keys fill bindWechatUrl and guideUrl.
 * isBindWechat reports whether a wechat object is present.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLRoomModel extends TXDataModel {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("roomUrl")
    public String roomUrl;

    @SerializedName("avatar")
    public String logoUrl;

    @SerializedName("qrcodeUrl")
    public String qrCodeUrl;

    @SerializedName("bingPageUrl")
    public String bindWechatUrl;

    @SerializedName("welcomeUrl")
    public String guideUrl;

    @SerializedName("wechat")
    public TXWLWechatModel wechat;

    /**
     * True when modelWithJson found a non-null "wechat" object or when a caller assigned one.
     */
    public boolean isBindWechat() {
        return wechat != null;
    }

    public TXWLRoomModel() {
    }

    public static TXWLRoomModel modelWithJson(JsonElement json) {
        TXWLRoomModel model = new TXWLRoomModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.id = JsonUtils.getLong(jsonObject, "roomId", 0);
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.logoUrl = JsonUtils.getString(jsonObject, "avatar", "");
            model.description = JsonUtils.getString(jsonObject, "description", "");
            model.roomUrl = JsonUtils.getString(jsonObject, "roomUrl", "");
            model.qrCodeUrl = JsonUtils.getString(jsonObject, "qrcodeUrl", "");
            model.bindWechatUrl = JsonUtils.getString(jsonObject,"bingPageUrl", "");
            model.guideUrl = JsonUtils.getString(jsonObject,"welcomeUrl","");

            // When this check fails, wechat stays null, which isBindWechat reads as not bound.
            JsonObject wechatJson = JsonUtils.getJsonObject(jsonObject, "wechat");
            if (wechatJson != null && !wechatJson.isJsonNull()) {
                model.wechat = TXWLWechatModel.modelWithJson(wechatJson);
            }
        }

        return model;
    }

    /**
     * Returns a room carrying only id 2; all strings and wechat are null, so isBindWechat is
     * false.
     */
    public static TXWLRoomModel getTestModel() {
        TXWLRoomModel model = new TXWLRoomModel();

        model.id = 2L;

        return model;
    }
}
