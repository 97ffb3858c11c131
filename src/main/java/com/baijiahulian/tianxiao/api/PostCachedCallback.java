/*
 * Holds everything for one cached POST and sends it only when doNext runs. doNext passes the
 * stored URL, body and age model, with the api's common params and a wrapped listener, to
 * TXAbsBaseApi.network.postCached. A non-null canceller is tracked under origin.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.network.model.TXAgePeriodModel;

import java.util.Hashtable;

import unnamed.NetworkManager;
import unnamed.RequestCanceller;
import unnamed.ResponseCallback;

class PostCachedCallback implements TXAbsBaseApi.AfterGetAnonymous {
    final TXAbsBaseApi api;
    final String finalApi;
    final Hashtable finalPostBody;
    final TXAgePeriodModel ageModel;
    final ResponseCallback listener;
    final Object origin;

    PostCachedCallback(TXAbsBaseApi api, String finalApi, Hashtable finalPostBody, TXAgePeriodModel ageModel, ResponseCallback listener, Object origin) {
        this.api = api;
        this.finalApi = finalApi;
        this.finalPostBody = finalPostBody;
        this.ageModel = ageModel;
        this.listener = listener;
        this.origin = origin;
    }

    @Override
    public void doNext() {
        RequestCanceller canceller = TXAbsBaseApi.network.postCached(finalApi, finalPostBody,
                api.getCommonParams(), ageModel, new TXAbsBaseApi.InnerBaseApiListener(listener));
        // A null canceller is not tracked; doNext returns nothing either way.
        if (canceller != null) {
            NetworkManager.getInstance().track(origin, canceller);
        }
    }
}
