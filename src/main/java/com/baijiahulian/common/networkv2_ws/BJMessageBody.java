package com.baijiahulian.common.networkv2_ws;

/**
 * One message to send over a BJWebSocketClient.
 */
public class BJMessageBody {

    private final String content;

    public BJMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
