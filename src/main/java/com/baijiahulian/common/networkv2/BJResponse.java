package com.baijiahulian.common.networkv2;

/**
 * Status of a finished HTTP exchange.
 */
public class BJResponse {

    private final int code;
    private final String message;

    public BJResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
