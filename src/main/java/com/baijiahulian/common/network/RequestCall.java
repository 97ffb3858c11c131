package com.baijiahulian.common.network;

import okhttp3.Call;

/**
 * Handle of one running request; cancel stops it and no callback follows.
 */
public class RequestCall {

    private final Call call;
    private volatile boolean canceled;

    public RequestCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
