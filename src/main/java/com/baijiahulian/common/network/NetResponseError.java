package com.baijiahulian.common.network;

/**
 * Failure of one request: the HTTP status, or -1 when no response arrived, and a reason text.
 */
public class NetResponseError {

    private final int httpCode;
    private final String reason;

    public NetResponseError(int httpCode, String reason) {
        this.httpCode = httpCode;
        this.reason = reason;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "NetResponseError [httpCode:" + httpCode + ", reason:" + reason + "]";
    }
}
