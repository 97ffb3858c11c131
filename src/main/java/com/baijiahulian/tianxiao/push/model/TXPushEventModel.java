package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

/**
 * 推送通道的事件（如注册失败），event 为事件码
 */
public class TXPushEventModel implements Serializable {
    public TXPushChannel channel;
    public int event;
    public String message;

    public TXPushEventModel(TXPushChannel channel, int event, String message) {
        this.channel = channel;
        this.event = event;
        this.message = message;
    }

    @Override
    public String toString() {
        return "TXPushEventModel{channel=" + channel + ", event=" + event + ", message=" + message + "}";
    }
}
