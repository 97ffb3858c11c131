package com.baijiahulian.tianxiao.welive.sdk.model;

/**
 * 消息体：文字、图片或语音，发送时以 getBodyString 的内容提交
 */
public interface TXWLMessageBodyModel {
    String getBodyString();
}
