/*
 * Holds an organization's WeChat binding state: a binding page URL, the bound account's details
 * and an orgWechatType code. modelWithJson reads all three. The nested BindInfo parser returns
 * null when the info element fails the validity check, so isBind reports whether valid account
 * details came back. isSharedBind and isSharedNoBind test the type code against the two constants.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.JsonUtils;

/**
 * 微信绑定管理
 */

/*
   orgWechatType 类型:
    2: 共享绑定且有绑定微信
    3: 共享绑定但无绑定微信
 */
public class TXMWeixinBindInfoModel extends TXMDataModel {

    private static final int TYPE_SHARED_BIND_WECHAT = 2;
    private static final int TYPE_SHARED_NO_BIND_WECHAT = 3;

    public String bingPageUrl;
    public BindInfo info;

    /**
     * The annotation fixes the JSON key Gson uses for this private field when it maps the class by
     * reflection.
     */
    @SerializedName(value = "orgWechatType")
    private int orgWechatType;

    public static TXMWeixinBindInfoModel modelWithJson(JsonElement object) {
        TXMWeixinBindInfoModel result = new TXMWeixinBindInfoModel();
        // getAsJsonObject runs before the check, so the element must be a non-null JSON object.
        JsonObject obj = object.getAsJsonObject();
        if (isValidJson(obj)) {
            result.bingPageUrl = JsonUtils.getString(obj, "bingPageUrl", "");
            // With the fallback 0, which matches neither constant, both shared-bind checks return
            // false.
            result.orgWechatType = JsonUtils.getInt(obj, "orgWechatType", 0);
            result.info = BindInfo.modelWithJson(JsonUtils.getJsonElement(obj, "info"));
        }
        return result;
    }

    public boolean isBind() {
        return info != null;
    }

    public boolean isSharedBind() {
        return orgWechatType == TYPE_SHARED_BIND_WECHAT;
    }

    public boolean isSharedNoBind() {
        return orgWechatType == TYPE_SHARED_NO_BIND_WECHAT;
    }

    /**
     * Account details; its parser returns null rather than an empty object when the element fails
     * the check, and isBind relies on that.
     */
    public static class BindInfo implements Serializable {
        public String nickName;
        public String userName;
        public String headImg;
        public String qrcodeUrl;

        public static BindInfo modelWithJson(JsonElement object) {
            BindInfo result = null;
            if (TXBaseDataModel.isValidJson(object)) {
                result = new BindInfo();
                JsonObject obj = object.getAsJsonObject();
                result.nickName = JsonUtils.getString(obj, "nickName", "");
                result.userName = JsonUtils.getString(obj, "userName", "");
                result.headImg = JsonUtils.getString(obj, "headImg", "");
                result.qrcodeUrl = JsonUtils.getString(obj, "qrcodeUrl", "");
            }
            return result;
        }
    }
}
