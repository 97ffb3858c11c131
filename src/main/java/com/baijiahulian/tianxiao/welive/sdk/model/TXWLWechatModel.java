/*
 * Holds the nickname, avatar URL and QR code URL of a certified WeChat account. These are mapped
 * from the JSON keys nickName, headImg and qrcodeUrl, both by Gson annotations and by the
 * hand-written modelWithJson.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

/**
 * Description 认证微信
 */
public class TXWLWechatModel extends TXDataModel {
    @SerializedName("nickName")
    public String name;
    @SerializedName("headImg")
    public String logoUrl;
    @SerializedName("qrcodeUrl")
    public String qrCodeUrl;
    
    public TXWLWechatModel() {
    
    }
    
    public static TXWLWechatModel modelWithJson(JsonElement json) {
        TXWLWechatModel model = new TXWLWechatModel();
        // When the element fails isValidJson, all three fields stay null; otherwise each one is
        // read with "" passed as its fallback.
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.name = JsonUtils.getString(jsonObject, "nickName", "");
            model.logoUrl = JsonUtils.getString(jsonObject, "headImg", "");
            model.qrCodeUrl = JsonUtils.getString(jsonObject, "qrcodeUrl", "");
        }
        return model;
    }
}
