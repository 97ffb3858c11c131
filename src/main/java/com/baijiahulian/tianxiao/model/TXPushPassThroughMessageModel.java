package com.baijiahulian.tianxiao.model;

/**
 * Custom content of a pass-through push message: the notification title and text, and the
 * message itself (its id, time and the scheme it opens).
 */
public class TXPushPassThroughMessageModel extends TXDataModel {

    public String title;
    public String text;
    public MessageContent messageContent;

    public static class MessageContent {
        public String messageId;
        public long time;
        public String scheme;
    }
}
