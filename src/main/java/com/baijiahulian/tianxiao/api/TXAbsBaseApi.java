/*
 * Base for API classes. Each request method resolves the path to a full URL and first offers the
 * send to interceptRequest. If not intercepted, it sends at once through the shared TXNetwork and
 * tracks the canceller under the caller's origin. When intercepted, the same send waits in an
 * AfterGetAnonymous and the method returns null. Results return through InnerBaseApiListener to
 * ImRequestDispatcher.
 */
package com.baijiahulian.tianxiao.api;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

import unnamed.ApiResponse;
import unnamed.ApiResult;
import unnamed.ChunkedLogger;
import unnamed.HostProvider;
import unnamed.NetworkManager;
import unnamed.RequestCanceller;
import unnamed.RequestCompletionListener;
import unnamed.RequestDumper;
import unnamed.ImRequestDispatcher;
import unnamed.ResponseCallback;

public abstract class TXAbsBaseApi implements HostProvider {

    private static final String TAG = TXAbsBaseApi.class.getSimpleName();

    /**
     * Static and reassigned by each constructor to TXNetwork.getInstance(); the callback classes
     * in this package read it directly.
     */
    static TXNetwork network;

    public TXAbsBaseApi() {
        network = TXNetwork.getInstance();
    }

    /**
     * The context is not used; this behaves like the no-argument constructor.
     */
    public TXAbsBaseApi(Context context) {
        network = TXNetwork.getInstance();
    }

    /**
     * Sends postBody with network.post. It returns the canceller, which may be null, or null when
     * interceptRequest takes the request; the anonymous callback then repeats the same send and
     * tracking whenever doNext is called.
     */
    protected RequestCanceller requestGet(final Object origin, String api, Hashtable<String, String> postBody, final ResponseCallback listener) {
        final String finalApi = buildUrl(api);
        final Hashtable<String, String> finalPostBody = postBody;

        if (!interceptRequest(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                RequestCanceller canceller = network.post(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
                if (canceller != null) {
                    NetworkManager.getInstance().track(origin, canceller);
                }
            }
        })) {

            RequestCanceller canceller = network.post(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
            if (canceller != null) {
                NetworkManager.getInstance().track(origin, canceller);
            }
            return canceller;
        }
        return null;
    }

    /**
     * Uploads fileBody alongside postBody through network.postFiles, with the same interception,
     * tracking and return rules as requestGet.
     */
    protected RequestCanceller requestUpload(final Object origin, String api, Hashtable<String, String> postBody,
                                             Hashtable<String, TXFileModel> fileBody, final ResponseCallback listener) {
        final String finalApi = buildUrl(api);
        final Hashtable<String, String> finalPostBody = postBody;
        final Hashtable<String, TXFileModel> fileModels = fileBody;

        if (!interceptRequest(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                RequestCanceller canceller = network.postFiles(finalApi, finalPostBody, fileModels, getCommonParams(), new InnerBaseApiListener(listener));
                if (canceller != null) {
                    NetworkManager.getInstance().track(origin, canceller);
                }
            }
        })) {

            RequestCanceller canceller = network.postFiles(finalApi, finalPostBody, fileModels, getCommonParams(), new InnerBaseApiListener(listener));
            if (canceller != null) {
                NetworkManager.getInstance().track(origin, canceller);
            }
            return canceller;
        }
        return null;
    }

    /**
     * Sends through network.postForm, with the same interception, tracking and return rules as
     * requestGet.
     */
    protected RequestCanceller requestPost(final Object origin, String api, Hashtable<String, String> postBody, final ResponseCallback listener) {
        final String finalApi = buildUrl(api);
        final Hashtable<String, String> finalPostBody = postBody;

        if (!interceptRequest(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                RequestCanceller canceller = network.postForm(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
                if (canceller != null) {
                    NetworkManager.getInstance().track(origin, canceller);
                }
            }
        })) {

            RequestCanceller canceller = network.postForm(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
            if (canceller != null) {
                NetworkManager.getInstance().track(origin, canceller);
            }
            return canceller;
        }
        return null;
    }

    /**
     * Sends through network.get, with the same interception, tracking and return rules as
     * requestGet.
     */
    protected RequestCanceller requestPut(final Object origin, String api, Hashtable<String, String> postBody, final ResponseCallback listener) {
        final String finalApi = buildUrl(api);
        final Hashtable<String, String> finalPostBody = postBody;

        if (!interceptRequest(listener, new AfterGetAnonymous() {
            @Override
            public void doNext() {
                RequestCanceller canceller = network.get(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
                if (canceller != null) {
                    NetworkManager.getInstance().track(origin, canceller);
                }
            }
        })) {

            RequestCanceller canceller = network.get(finalApi, finalPostBody, getCommonParams(), new InnerBaseApiListener(listener));
            if (canceller != null) {
                NetworkManager.getInstance().track(origin, canceller);
            }
            return canceller;
        }
        return null;
    }

    /**
     * Writes the numbers as decimal strings, replacing existing values; page 3 with size 20 gives
     * "3" and "20". requestBody must not be null.
     */
    protected void putPageParams(Hashtable<String, String> requestBody, int page, int pageSize) {
        requestBody.put("pageNum", String.valueOf(page));
        requestBody.put("pageSize", String.valueOf(pageSize));
    }

    private String buildUrl(String api) {
        String apiUrl = "";
        if (TextUtils.isEmpty(api)) {
            ChunkedLogger.error(TAG, "api url is null");
        } else if (api.startsWith("http://") || api.startsWith("https://")) {
            apiUrl = api;
        } else {
            apiUrl = getBaseUrl(TXDeployManager.getEnvironment()) + api;
        }
        return apiUrl;
    }

    /**
     * Final and returning null, so every send built here passes null as common params.
     */
    final Hashtable<String, String> getCommonParams() {
        return null;
    }

    /**
     * Returning true stops the immediate send and makes the request method return null, leaving
     * callback to hold the deferred send. This base version returns false.
     */
    protected boolean interceptRequest(final ResponseCallback listener, final AfterGetAnonymous callback) {
        return false;
    }

    /**
     * Reports a no-network result straight to listener with a fixed code and a null second
     * argument, sending no request; listener must be non-null.
     */
    protected void notifyNoNetwork(ResponseCallback listener) {
        ApiResponse response = new ApiResponse();
        response.code = 1012020013L;
        listener.onResult(response, null);
    }

    interface AfterGetAnonymous {
        void doNext();
    }

    /**
     * Adapts a ResponseCallback to the network layer's completion interface. It passes the result,
     * raw response and dumper to ImRequestDispatcher with the callback, and drops the result when
     * the callback is null.
     */
    static final class InnerBaseApiListener implements RequestCompletionListener {

        private static final String TAG = InnerBaseApiListener.class.getSimpleName();
        private ResponseCallback mListener;

        InnerBaseApiListener(ResponseCallback listener) {
            mListener = listener;
        }

        @Override
        public void onRequestCompleted(ApiResult apiResult, String originalResponse, RequestDumper dumper) {
            if (mListener != null)
                ImRequestDispatcher.getInstance().dispatch(apiResult, originalResponse, dumper, mListener);
        }
    }
}
