package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

/**
 * 推送通道收到的透传消息，customContent 为消息内容
 */
public class TXPushMessageModel implements Serializable {
    public TXPushChannel channel;
    public String customContent;

    public TXPushMessageModel(TXPushChannel channel, String customContent) {
        this.channel = channel;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "TXPushMessageModel{channel=" + channel + ", customContent=" + customContent + "}";
    }
}
