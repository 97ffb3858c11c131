package com.baijiahulian.tianxiao.crm.sdk.messaging.model;

import java.io.Serializable;

import unnamed.JsonUtils;

/**
 * Content of a CRM chat message. Which fields are filled depends on the message type: text in
 * text (as the chat's text content writes it); image in url, width and height; voice in url and
 * duration; card in title, content, url and thumb. toString gives the JSON form, which is what the
 * database stores.
 */
public class TXCMessageBody implements Serializable {
    public String content;
    public String text;
    public String url;
    public int width;
    public int height;
    public int duration;
    public String title;
    public String thumb;

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
