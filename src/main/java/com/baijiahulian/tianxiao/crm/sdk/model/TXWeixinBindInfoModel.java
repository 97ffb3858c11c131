/*
 * Parses an account's WeChat binding state from JSON and answers whether it is bound and which
 * shared-organization case applies. The static modelWithJson reads the top-level fields and hands
 * the nested "info" element to BindInfo.modelWithJson, which yields null when isValidJson rejects
 * it. isBind then decides binding purely from whether info is null. orgWechatType is compared
 * against the two private type codes by the isShared checks, so any other value, including the
 * default 0 when the key is absent, makes both return false.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.JsonUtils;

public class TXWeixinBindInfoModel extends TXDataModel {

    public static class BindInfo implements Serializable {

        public String nickName;  // 微信号昵称
        public String userName;  // 微信号ID
        public String headImg;   // 微信号头像URL
        public String qrcodeUrl; // 微信二维码URL
        public String invitePosterUrl; // 微信邀请图片

        /**
         * Returns null rather than an empty object when isValidJson rejects the element, which is
         * what lets isBind treat a missing info block as unbound; each present object gets
         * empty-string defaults for absent keys.
         */
        public static BindInfo modelWithJson(JsonElement json) {
            BindInfo model = null;
            if (isValidJson(json)) {
                model = new BindInfo();
                JsonObject jobj = json.getAsJsonObject();
                model.nickName = JsonUtils.getString(jobj, "nickName", "");
                model.userName = JsonUtils.getString(jobj, "userName", "");
                model.headImg = JsonUtils.getString(jobj, "headImg", "");
                model.qrcodeUrl = JsonUtils.getString(jobj, "qrcodeUrl", "");
                model.invitePosterUrl = JsonUtils.getString(jobj, "invitePosterUrl", "");
            }
            return model;
        }
    }

    /**
     * Only these two codes are recognised; any other orgWechatType value makes both isSharedBind
     * and isSharedNoBind false.
     */
    private static final int TYPE_SHARED_BIND_WECHAT = 2; //组织下已绑定微信
    private static final int TYPE_SHARED_NO_BIND_WECHAT = 3; //组织下未绑定微信

    public BindInfo info;
    public TXCrmModelConst.BindVerify isVerify;
    public String bingPageUrl;

    /**
     * modelWithJson fills this with 0 when the key is absent; the annotation maps the same key
     * name for Gson-based parsing.
     */
    @SerializedName("orgWechatType")
    private int orgWechatType;

    /**
     * When the object fails isValidJson the returned model keeps its Java defaults, so info stays
     * null and isBind reports false.
     */
    public static TXWeixinBindInfoModel modelWithJson(JsonElement json) {
        TXWeixinBindInfoModel model = new TXWeixinBindInfoModel();
        JsonObject jobj = json.getAsJsonObject();
        if (isValidJson(jobj)) {
            model.bingPageUrl = JsonUtils.getString(jobj, "bingPageUrl", "");
            model.orgWechatType = JsonUtils.getInt(jobj, "orgWechatType", 0);

            JsonElement jinfo = JsonUtils.getJsonElement(jobj, "info");
            model.info = BindInfo.modelWithJson(jinfo);
        }
        return model;
    }

    /**
     * Binding is inferred only from whether info was parsed, independent of orgWechatType.
     */
    public boolean isBind() {
        return info != null;
    }

    public boolean isSharedBind() {
        if (orgWechatType == TYPE_SHARED_BIND_WECHAT) {
            return true;
        }
        return false;
    }

    public boolean isSharedNoBind() {
        if (orgWechatType == TYPE_SHARED_NO_BIND_WECHAT) {
            return true;
        }
        return false;
    }

}
