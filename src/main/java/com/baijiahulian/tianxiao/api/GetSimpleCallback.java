/*
 * Holds one plain GET until doNext runs, which sends it through TXAbsBaseApi.network.getSimple
 * with the api's common params and a wrapped listener. It then tracks any non-null canceller under
 * origin. Unlike the cached variants it passes no age model, and it reads the static network
 * field, which stays null until something such as a TXAbsBaseApi constructor assigns it.
 */
package com.baijiahulian.tianxiao.api;

import java.util.Hashtable;

import unnamed.NetworkManager;
import unnamed.RequestCanceller;
import unnamed.ResponseCallback;

class GetSimpleCallback implements TXAbsBaseApi.AfterGetAnonymous {
    final TXAbsBaseApi api;
    final String finalApi;
    final Hashtable finalPostBody;
    final ResponseCallback listener;
    final Object origin;

    GetSimpleCallback(TXAbsBaseApi api, String finalApi, Hashtable finalPostBody, ResponseCallback listener, Object origin) {
        this.api = api;
        this.finalApi = finalApi;
        this.finalPostBody = finalPostBody;
        this.listener = listener;
        this.origin = origin;
    }

    @Override
    public void doNext() {
        RequestCanceller canceller = TXAbsBaseApi.network.getSimple(finalApi, finalPostBody,
                api.getCommonParams(), new TXAbsBaseApi.InnerBaseApiListener(listener));
        if (canceller != null) {
            NetworkManager.getInstance().track(origin, canceller);
        }
    }
}
