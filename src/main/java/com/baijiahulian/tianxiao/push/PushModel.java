package com.baijiahulian.tianxiao.push;

/**
 * Push payload. PushReceiver requires custom_content and its schema string s.
 */
public class PushModel {
    public String title;
    public String description;
    public PushContent custom_content;

    // field names are the JSON keys of the push payload
    public static class PushContent {
        // push schema
        public String s;
        public String p;
        public String f;
        public PushNotification notification;
        public long c;
        public long t;
    }

    public static class PushNotification {

    }
}
