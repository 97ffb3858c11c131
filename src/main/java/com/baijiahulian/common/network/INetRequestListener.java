package com.baijiahulian.common.network;

import java.util.Map;

/**
 * Outcome of a request made through BJNetworkUtil, delivered on the main thread.
 */
public interface INetRequestListener<T> {

    void onSuccess(T result, Map<String, String> responseHeaders, RequestParams requestParams);

    void onFailure(NetResponseError error, RequestParams requestParams);
}
