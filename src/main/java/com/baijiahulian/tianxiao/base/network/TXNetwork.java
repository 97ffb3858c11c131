/*
 * Singleton that turns a URL, parameter and header tables into library RequestParams, runs them on
 * one of two BJNetworkUtil clients, and reports the outcome with numeric ApiResult codes through
 * RequestCompletionListener or RequestCallback. init must run first: it builds both clients, sets
 * their timeouts from RequestConfig, and subscribes to TXNetworkChangeManager so the shared
 * networkStatus field stays current. The post and get variants all go through executeRequest on
 * requestClient, postFiles goes through executeUpload on fileClient, and download writes to a file
 * through fileClient. Each path fails early when the network is disconnected or the URL is empty,
 * then merges config headers and per-URL config values into the request and wraps the library call
 * in a RequestCanceller. A failure with HTTP code -1 is checked against elapsed time to decide
 * whether it is reported as timeout code 1012020019.
 */
package com.baijiahulian.tianxiao.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.network.AgePeriod;
import com.baijiahulian.common.network.BJNetworkUtil;
import com.baijiahulian.common.network.INetRequestListener;
import com.baijiahulian.common.network.INetRequestProgressListener;
import com.baijiahulian.common.network.NetResponseError;
import com.baijiahulian.common.network.RequestCall;
import com.baijiahulian.common.network.RequestParams;
import com.baijiahulian.common.network.model.BaseStringModel;
import com.baijiahulian.common.network.model.IBaseModel;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.base.network.model.TXAgePeriodModel;
import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import unnamed.ApiError2;
import unnamed.AgePeriodManager;
import unnamed.ChunkedLogger;
import unnamed.RequestCallback;
import unnamed.RequestCompletionListener;
import unnamed.RequestConfig;
import unnamed.RequestCanceller;
import unnamed.RequestDumper;
import unnamed.ApiResult;

/**
 * 网络请求类
 */
public class TXNetwork {

    /**
     * HTTP verbs offered to callers; executeRequest and executeUpload map each one to the matching
     * RequestParams.HttpMethod.
     */
    public enum HttpMethod {
        POST, GET
    }

    /**
     * The JVM initializes this holder, and so creates INSTANCE, only on the first getInstance
     * call, and class initialization is thread-safe, so no locking is needed.
     */
    static final class InstanceHolder {
        private static final TXNetwork INSTANCE = new TXNetwork();
    }

    /**
     * Client for ordinary requests; it is null until init, and executeRequest reports 1012020022
     * while it is null.
     */
    private BJNetworkUtil requestClient;
    /**
     * Client for uploads and downloads, given fixed 40-second timeouts in applyConfig; download
     * and executeUpload report 1012020022 while it is null.
     */
    private BJNetworkUtil fileClient;
    /**
     * Kept from init; each request reads its shared headers, its per-URL values and its
     * isCacheable flag, and all of those steps are skipped when it is null.
     */
    private RequestConfig config;
    /**
     * Timeout in seconds for requestClient, also used by the upload and request failure handlers
     * to decide whether a -1 error was a timeout; it is always positive after applyConfig.
     */
    private int timeoutSeconds;

    /**
     * Private, so the holder's instance is the only one and callers must use getInstance.
     */
    private TXNetwork() {
    }

    /**
     * @return the instance
     */
    public static TXNetwork getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must be called before any request; until then both clients are null and requests fail with
     * 1012020022.
     */
    public void init(Context context, RequestConfig config) {
        requestClient = new BJNetworkUtil(new Gson(), context);
        fileClient = new BJNetworkUtil(new Gson(), context);
        this.config = config;
        // applyConfig calls methods on requestClient and fileClient, so it has to run after both
        // are created.
        applyConfig(config);
        // The listener keeps networkStatus current for the disconnected check at the top of each
        // request; the next line reads the status immediately so the field does not stay UNKNOWN
        // until a change is reported.
        TXNetworkChangeManager.getInstance(context).addListener(status -> networkStatus = status);
        networkStatus = TXNetworkChangeManager.getInstance(context).getNetworkStatus();
    }

    /**
     * Builds one library client for each BJNetworkUtil: requestClient gets timeoutSeconds for
     * connect, read and write, and fileClient gets a fixed 40 seconds.
     */
    private void applyConfig(RequestConfig config) {
        if (config != null) {
            timeoutSeconds = config.getRetryCount();
        }
        // When config is null on the first init, or its value is zero or less, the timeout falls
        // back to 15 s; for example, 0 gives 15 s for connect, read and write and a 15000 ms
        // threshold in the failure handlers.
        if (timeoutSeconds <= 0) {
            timeoutSeconds = 15;
        }
        BJNetworkClient networkClient = new BJNetworkClient.Builder()
                .setConnectTimeoutAtSeconds(timeoutSeconds)
                .setReadTimeoutAtSeconds(timeoutSeconds)
                .setWriteTimeoutAtSeconds(timeoutSeconds)
                .setEnableLog(false)
                .setEnableHubble(null)
                .build();
        BJNetworkClient fileClient = new BJNetworkClient.Builder()
                .setConnectTimeoutAtSeconds(40)
                .setReadTimeoutAtSeconds(40)
                .setWriteTimeoutAtSeconds(40)
                .setEnableLog(false)
                .setEnableHubble(null)
                .build();
        requestClient.setNetworkClient(networkClient);
        this.fileClient.setNetworkClient(fileClient);
    }

    /**
     * Plain POST with no cache age; the outcome arrives through onRequestCompleted, and null is
     * returned whenever the request is not sent.
     */
    public RequestCanceller post(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.POST, url, reqParams, reqHeaders, null, listener);
    }

    /**
     * Multipart POST of the given files through fileClient; no cache age is passed.
     */
    public RequestCanceller postFiles(String url, Hashtable<String, String> reqParams, Hashtable<String, TXFileModel> reqFiles, Hashtable<String, String> reqHeaders, RequestCompletionListener listener) {
        return executeUpload(HttpMethod.POST, url, reqParams, reqFiles, reqHeaders, null, listener);
    }

    /**
     * POST that is not sent at all while AgePeriodManager considers the last result for this URL
     * still within age; see executeRequest.
     */
    public RequestCanceller postCached(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, TXAgePeriodModel age, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.POST, url, reqParams, reqHeaders, age, listener);
    }

    /**
     * Takes the same arguments and follows the same path as post.
     */
    public RequestCanceller postForm(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.POST, url, reqParams, reqHeaders, null, listener);
    }

    /**
     * GET with no cache age.
     */
    public RequestCanceller get(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.GET, url, reqParams, reqHeaders, null, listener);
    }

    /**
     * GET form of postCached, with the same skip when the age is still valid.
     */
    public RequestCanceller getCached(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, TXAgePeriodModel age, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.GET, url, reqParams, reqHeaders, age, listener);
    }

    /**
     * Takes the same arguments and follows the same path as get.
     */
    public RequestCanceller getSimple(String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, RequestCompletionListener listener) {
        return executeRequest(HttpMethod.GET, url, reqParams, reqHeaders, null, listener);
    }

    /**
     * download file
     *
     * @param url      内容地址
     * @param reqParam 请求参数.
     * @param destFile 目标文件.
     * @param listener 请求回调.
     *
     * @return RequestCanceller
     */
    public RequestCanceller download(String url, Hashtable<String, String> reqParam, final File destFile, final RequestCallback listener, final Object tag) {
        // Unlike the other paths, failures here go to RequestCallback.onFailure with the caller's
        // tag, and null is returned so there is nothing to cancel.
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            listener.onFailure(ApiResult.ofCode(1012020010L), tag);
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            listener.onFailure(ApiResult.ofCode(1012020011L), tag);
            return null;
        }

        // 解析请求参数
        BJUrl bjUrl = BJUrl.parse(url);
        if (bjUrl != null) {
            HashMap<String, String> params = bjUrl.getParameters();
            if (params != null && params.size() > 0) {
                url = url.substring(0, url.indexOf("?"));
                if (reqParam == null) {
                    reqParam = new Hashtable<>();
                }
                reqParam.putAll(params);
            }
        }

        // 创建请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url);

        // 添加默认请求header
        Hashtable<String, String> headers = new Hashtable<>();
        // Only the config's shared headers are sent here; download takes no caller headers and
        // sets no HTTP method.
        if (config != null) {
            Hashtable<String, String> configHeaders = config.getHeaders();
            if (configHeaders != null) {
                headers.putAll(configHeaders);
            }
            for (Enumeration<String> enumeration = headers.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.addRequestHeader(key, headers.get(key));
            }
        }

        // 添加自定义请求参数
        if (config != null) {
            // Values from config.getHeaders(url) go into the parameter table, not the headers, and
            // overwrite caller or query values with the same key.
            Hashtable<String, String> appHeaders = config.getHeaders(url);
            if (appHeaders != null) {
                if (reqParam == null) {
                    reqParam = new Hashtable<>();
                }
                reqParam.putAll(appHeaders);
            }
        }

        // 将请求参数设置到 RequestParams
        if (reqParam != null) {
            for (Enumeration<String> enumeration = reqParam.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.put(key, reqParam.get(key));
            }
        }

        // This check comes after the merging above, so a download before init still builds the
        // request before it reports 1012020022.
        if (fileClient == null) {
            listener.onFailure(ApiResult.ofCode(1012020022L), tag);
            return null;
        }

        // 执行请求
        RequestCall requestCall = fileClient.doDownloadResource(requestParams, new INetRequestProgressListener<IBaseModel>() {
            @Override
            public void onSuccess(IBaseModel iBaseModel, Map<String, String> responseHeader, RequestParams requestParams) {
                if (listener != null) {
                    listener.onSuccess(ApiResult.ofCode(0L), tag);
                }
            }

            @Override
            public void onFailure(NetResponseError error, RequestParams requestParams) {
                ApiError2 apiError;
                // Code -1 counts as a timeout only when the request ran for at least 40000 ms,
                // which matches fileClient's 40 s timeout; a -1 failure that ended sooner returns
                // here and the listener gets no callback.
                if (error.getHttpCode() == -1) {
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                    long timeCost = requestParams.getFinishRequestTimeMillis() - requestParams.getStartRequestTimeMillis();
                    // 排查是否真的超时了
                    if (timeCost < 40000L) {
                        return;
                    } else {
                        apiError = ApiError2.create(1012020019L);
                        apiError.setTag("TXNetwork");
                    }
                } else {
                    // Any other code is reported with the library's own code and reason.
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                }
                if (listener != null) {
                    listener.onFailure(ApiResult.fromResponse(apiError), tag);
                }
            }

            @Override
            public void onProgress(long max, long progress) {
                if (listener != null) {
                    listener.onProgress(progress, max, tag);
                }
            }
        }, destFile);

        // Wraps the library call together with requestParams.hashCode() as the handle returned to
        // the caller.
        return new RequestCanceller(requestParams.hashCode(), requestCall);
    }

    /**
     * @param method      请求方法
     * @param url         请求地址
     * @param reqParams   请求参数
     * @param reqHeaders  请求header
     * @param age         需要缓存的年龄
     * @param listener    回调
     *
     * @return 请求控制器
     */
    @SuppressWarnings(value = {"unchecked", "all"})
    private RequestCanceller executeRequest(final HttpMethod method, final String url, Hashtable<String, String> reqParams, Hashtable<String, String> reqHeaders, TXAgePeriodModel age, final RequestCompletionListener listener) {
        // Early failures call onRequestCompleted with a null result and null dumper, using the
        // same codes as download: 1012020010 when disconnected and 1012020011 for an empty URL.
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020010L), null, null);
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020011L), null, null);
            return null;
        }

        // 检查年龄
        if (age != null) {
            // A still-valid age for this URL means the request is not sent: null is returned and
            // the listener is never called, so callers of the cached variants get neither a
            // canceller nor a callback.
            if (AgePeriodManager.isValid(url, age)) {
                ChunkedLogger.debug("TXNetwork", new StringBuffer().append("[VerifyAge] cancel request").append(url).toString());
                return null;
            }
            ChunkedLogger.debug("TXNetwork", new StringBuffer().append("[VerifyAge] execute request").append(url).toString());
        }

        // 创建请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url);
        switch (method) {
            case POST:
                requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
                break;
            case GET:
                requestParams.setHttpMethod(RequestParams.HttpMethod.GET);
                break;
            default:
                requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
                break;
        }
        // Hands the age to the library so that onSuccess can read it back through getAge and
        // record a timestamp.
        if (age != null) {
            if (age.periodType == TXAgePeriodModel.PeriodType.Disk) {
                requestParams.setAge(age.age, AgePeriod.PeriodType.Disk);
            } else {
                requestParams.setAge(age.age, AgePeriod.PeriodType.Memory);
            }
        }

        // 添加默认请求header
        if (config != null) {
            // Config headers are put into the caller's header table, so the config value wins on a
            // duplicate key and the caller's table keeps the added entries.
            requestParams.setSecurity(config.isCacheable());
            Hashtable<String, String> configHeaders = config.getHeaders();
            if (configHeaders != null) {
                if (reqHeaders == null) {
                    reqHeaders = new Hashtable<>();
                }
                reqHeaders.putAll(configHeaders);
            }
        }
        if (reqHeaders != null) {
            for (Enumeration<String> enumeration = reqHeaders.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.addRequestHeader(key, reqHeaders.get(key));
            }
        }

        // 添加自定义请求参数
        if (config != null) {
            // Per-URL values from config.getHeaders(url) are sent as request parameters and
            // overwrite caller parameters with the same key.
            Hashtable<String, String> appParams = config.getHeaders(url);
            if (appParams != null) {
                if (reqParams == null) {
                    reqParams = new Hashtable<>();
                }
                reqParams.putAll(appParams);
            }
        }

        // 将请求参数设置到 RequestParams
        if (reqParams != null) {
            for (Enumeration<String> enumeration = reqParams.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.put(key, reqParams.get(key));
            }
        }

        // Besides an uninitialized client, a request that ends up with no parameters at all is
        // also rejected with 1012020022.
        if (requestClient == null || requestParams.getUrlParams() == null || requestParams.getUrlParams().isEmpty()) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020022L), null, null);
            ChunkedLogger.debug("TXNetwork", "ERROR_CODE_NOT_INIT");
            return null;
        }

        // 执行请求
        RequestCall requestCall = requestClient.doNetworkRequest(requestParams, new INetRequestListener<BaseStringModel>() {
            @Override
            public void onSuccess(BaseStringModel baseStringModel, Map<String, String> stringStringMap, RequestParams requestParams) {
                // Reading the result can throw; that case is reported as 1012020005 before any age
                // bookkeeping happens.
                String result;
                try {
                    result = baseStringModel.getResult();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onRequestCompleted(ApiResult.ofCode(1012020005L), null, new RequestDumper(requestParams));
                    }
                    return;
                }

                try {
                    if (listener != null) {
                        // 保存年龄
                        AgePeriod categoryAge = requestParams.getAge();
                        // Records when this URL last succeeded, so a later cached call that is
                        // still within age is skipped by AgePeriodManager.isValid; for example, a
                        // Disk age of 60 saves a Disk-typed TXAgePeriodModel with age 60.
                        if (categoryAge != null && categoryAge.age > 0) {
                            TXAgePeriodModel age = new TXAgePeriodModel();
                            age.age = categoryAge.age;
                            if (categoryAge.type == AgePeriod.PeriodType.Disk) {
                                age.periodType = TXAgePeriodModel.PeriodType.Disk;
                            } else {
                                age.periodType = TXAgePeriodModel.PeriodType.Memory;
                            }
                            AgePeriodManager.saveTimestamp(requestParams.getUrl(), age);
                        }

                        // 返回结果
                        listener.onRequestCompleted(ApiResult.ofCode(0L), result, new RequestDumper(requestParams));
                    }
                } catch (Exception e) {
                    // An exception from saving the timestamp, or from the listener's own success
                    // handling, is reported as 1012020004, so in the second case the listener is
                    // called twice.
                    e.printStackTrace();
                    listener.onRequestCompleted(ApiResult.ofCode(1012020004L), null, new RequestDumper(requestParams));
                }
            }

            @Override
            public void onFailure(NetResponseError error, RequestParams requestParams) {
                ApiError2 apiError;
                // Code -1 becomes timeout 1012020019 only when the elapsed time reaches
                // timeoutSeconds × 1000 ms, which is 15000 ms with the default; a -1 failure that
                // ended sooner returns here and the listener is not called.
                if (error.getHttpCode() == -1) {
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                    long timeCost = requestParams.getFinishRequestTimeMillis() - requestParams.getStartRequestTimeMillis();
                    if (timeCost < timeoutSeconds * 1000) {
                        return;
                    } else {
                        apiError = ApiError2.create(1012020019L);
                        apiError.setTag("TXNetwork");
                    }
                } else {
                    // Other codes pass through with the library's code and reason.
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                }
                if (listener != null) {
                    listener.onRequestCompleted(ApiResult.fromResponse(apiError), null, new RequestDumper(requestParams));
                }
            }
        }, BaseStringModel.class, false);

        return new RequestCanceller(requestParams.hashCode(), requestCall);
    }

    /**
     * 上传文件
     *
     * @param method      请求方法
     * @param url         请求地址
     * @param reqParams   请求参数
     * @param reqFiles    请求文件
     * @param reqHeaders  请求header
     * @param age         需要缓存的年龄
     * @param listener    回调
     *
     * @return 请求控制器
     */
    @SuppressWarnings(value = {"unchecked", "all"})
    private RequestCanceller executeUpload(final HttpMethod method
            , final String url
            , Hashtable<String, String> reqParams
            , Hashtable<String, TXFileModel> reqFiles
            , Hashtable<String, String> reqHeaders
            , TXAgePeriodModel age
            , final RequestCompletionListener listener) {
        // Applies the same early checks and codes as executeRequest; there is no age check, and
        // the age argument is never set on requestParams.
        if (networkStatus == TXNetworkChangeManager.NetworkStatus.DISCONNECTED) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020010L), null, null);
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020011L), null, null);
            return null;
        }

        // 创建请求参数
        RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url);
        switch (method) {
            case POST:
                requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
                break;
            case GET:
                requestParams.setHttpMethod(RequestParams.HttpMethod.GET);
                break;
            default:
                requestParams.setHttpMethod(RequestParams.HttpMethod.POST);
                break;
        }

        // 添加默认请求header
        if (config != null) {
            // Config headers are merged into the caller's table with the same precedence as in
            // executeRequest.
            requestParams.setSecurity(config.isCacheable());
            Hashtable<String, String> configHeaders = config.getHeaders();
            if (configHeaders != null) {
                if (reqHeaders == null) {
                    reqHeaders = new Hashtable<>();
                }
                reqHeaders.putAll(configHeaders);
            }
        }
        if (reqHeaders != null) {
            for (Enumeration<String> enumeration = reqHeaders.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.addRequestHeader(key, reqHeaders.get(key));
            }
        }

        // 添加自定义请求参数
        if (config != null) {
            Hashtable<String, String> appParams = config.getHeaders(url);
            if (appParams != null) {
                if (reqParams == null) {
                    reqParams = new Hashtable<>();
                }
                reqParams.putAll(appParams);
            }
        }

        // 将请求参数设置到 RequestParams 中
        if (reqParams != null) {
            for (Enumeration<String> enumeration = reqParams.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                requestParams.put(key, reqParams.get(key));
            }
        }

        //添加文件
        if (reqFiles != null) {
            for (Enumeration<String> enumeration = reqFiles.keys(); enumeration.hasMoreElements(); ) {
                String key = enumeration.nextElement();
                TXFileModel model = reqFiles.get(key);
                switch (model.type) {
                    case IMAGE:
                        requestParams.put(key, model.file, RequestParams.MEDIA_TYPE_IMAGE);
                        break;
                    case AUDIO:
                        requestParams.put(key, model.file, RequestParams.MEDIA_TYPE_AUDIO);
                        break;
                    case MARKDOWN:
                        requestParams.put(key, model.file, RequestParams.MEDIA_TYPE_MARKDOWN);
                        break;
                    default:
                        listener.onRequestCompleted(ApiResult.ofCode(1012020012L), null, null);
                        return null;
                }
            }
        }

        // Uses the same rejection rule as executeRequest, but checks fileClient, which has the 40
        // s timeouts.
        if (fileClient == null || requestParams.getUrlParams() == null || requestParams.getUrlParams().isEmpty()) {
            listener.onRequestCompleted(ApiResult.ofCode(1012020022L), null, null);
            ChunkedLogger.debug("TXNetwork", "ERROR_CODE_NOT_INIT");
            return null;
        }
        // 执行请求
        RequestCall requestCall = fileClient.doNetworkRequest(requestParams, new INetRequestListener<BaseStringModel>() {
            @Override
            public void onSuccess(BaseStringModel baseStringModel, Map<String, String> stringStringMap, RequestParams requestParams) {
                String result;
                try {
                    result = baseStringModel.getResult();
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onRequestCompleted(ApiResult.ofCode(1012020005L), null, new RequestDumper(requestParams));
                    }
                    return;
                }

                try {
                    if (listener != null) {
                        // Saves a timestamp only if the library reports an age with a positive
                        // value, as in executeRequest.
                        AgePeriod categoryAge = requestParams.getAge();
                        if (categoryAge != null && categoryAge.age > 0) {
                            TXAgePeriodModel age = new TXAgePeriodModel();
                            age.age = categoryAge.age;
                            if (categoryAge.type == AgePeriod.PeriodType.Disk) {
                                age.periodType = TXAgePeriodModel.PeriodType.Disk;
                            } else {
                                age.periodType = TXAgePeriodModel.PeriodType.Memory;
                            }
                            AgePeriodManager.saveTimestamp(requestParams.getUrl(), age);
                        }
                        listener.onRequestCompleted(ApiResult.ofCode(0L), result, new RequestDumper(requestParams));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onRequestCompleted(ApiResult.ofCode(1012020004L), null, new RequestDumper(requestParams));
                }
            }

            @Override
            public void onFailure(NetResponseError error, RequestParams requestParams) {
                ApiError2 apiError;
                // Unlike executeRequest, a -1 failure is always reported: it becomes 1012020019
                // once the elapsed time reaches timeoutSeconds × 1000 ms, and otherwise it is sent
                // as code -1 with the library's reason.
                if (error.getHttpCode() == -1) {
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                    long timeCost = requestParams.getFinishRequestTimeMillis() - requestParams.getStartRequestTimeMillis();
                    if (timeCost >= timeoutSeconds * 1000) {
                        apiError = ApiError2.create(1012020019L);
                        apiError.setTag("TXNetwork");
                    }
                } else {
                    apiError = ApiError2.create(error.getHttpCode(), error.getReason());
                    apiError.setTag("TXNetwork");
                }
                if (listener != null) {
                    listener.onRequestCompleted(ApiResult.fromResponse(apiError), null, new RequestDumper(requestParams));
                }
            }
        }, BaseStringModel.class, false);

        return new RequestCanceller(requestParams.hashCode(), requestCall);
    }

    /**
     * Shared by all three request paths; it starts as UNKNOWN, which passes the disconnected
     * checks, so a request made before init goes on to the 1012020022 check.
     */
    private TXNetworkChangeManager.NetworkStatus networkStatus = TXNetworkChangeManager.NetworkStatus.UNKNOWN;

}
