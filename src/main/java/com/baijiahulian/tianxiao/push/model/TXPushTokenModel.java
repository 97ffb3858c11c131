package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

/**
 * 推送通道注册得到的 token 及该通道的 appId
 */
public class TXPushTokenModel implements Serializable {
    public TXPushChannel channel;
    public String token;
    public String appId;

    public TXPushTokenModel(TXPushChannel channel, String token, String appId) {
        this.channel = channel;
        this.token = token;
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "TXPushTokenModel{channel=" + channel + ", token=" + token + ", appId=" + appId + "}";
    }
}
