package com.baijiahulian.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiahulian.common.network.model.BaseStringModel;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends RequestParams over HTTP with OkHttp and reports on the main thread. GET puts the fields
 * in the query; POST sends them as a form, or as multipart when files are attached. A request
 * that gets no response reports http code -1 when cancelled or timed out, -2 when it could not
 * connect; a non-2xx answer reports its status.
 */
public class BJNetworkUtil {

    public static final int CODE_NO_RESPONSE = -1;
    public static final int CODE_CONNECT_FAILED = -2;

    private final Gson gson;
    private final Context context;
    private BJNetworkClient networkClient;
    private final Handler mainHandler;

    public BJNetworkUtil(Gson gson, Context context) {
        this.gson = gson == null ? new Gson() : gson;
        this.context = context;
        Looper looper = Looper.getMainLooper();
        this.mainHandler = looper == null ? null : new Handler(looper);
    }

    public void setNetworkClient(BJNetworkClient networkClient) {
        this.networkClient = networkClient;
    }

    private OkHttpClient client() {
        if (networkClient == null) {
            networkClient = new BJNetworkClient.Builder().build();
        }
        return networkClient.getOkHttpClient();
    }

    /**
     * Sends the request; the body is handed over as a BaseStringModel, or parsed with Gson into
     * any other class. The boolean asks for the raw body without trimming.
     */
    public <T> RequestCall doNetworkRequest(final RequestParams params, final INetRequestListener<T> listener,
                                            final Class<T> resultClass, final boolean keepRaw) {
        Request request;
        try {
            request = buildRequest(params);
        } catch (IllegalArgumentException e) {
            params.setStartRequestTimeMillis(System.currentTimeMillis());
            params.setFinishRequestTimeMillis(System.currentTimeMillis());
            deliverFailure(listener, new NetResponseError(CODE_CONNECT_FAILED, e.getMessage()), params);
            return new RequestCall(null);
        }
        params.setStartRequestTimeMillis(System.currentTimeMillis());
        Call call = client().newCall(request);
        final RequestCall requestCall = new RequestCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                params.setFinishRequestTimeMillis(System.currentTimeMillis());
                if (requestCall.isCanceled()) {
                    return;
                }
                deliverFailure(listener, toError(call, e), params);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    params.setFinishRequestTimeMillis(System.currentTimeMillis());
                    if (requestCall.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverFailure(listener, new NetResponseError(response.code(), response.message()), params);
                        return;
                    }
                    final Map<String, String> headers = new HashMap<>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    final T result;
                    if (resultClass == null || resultClass == BaseStringModel.class || resultClass == String.class) {
                        Object raw = resultClass == String.class ? (keepRaw ? text : text.trim()) : new BaseStringModel(keepRaw ? text : text.trim());
                        @SuppressWarnings("unchecked") T t = (T) raw;
                        result = t;
                    } else {
                        result = gson.fromJson(text, resultClass);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!requestCall.isCanceled()) {
                                listener.onSuccess(result, headers, params);
                            }
                        }
                    });
                } catch (IOException e) {
                    params.setFinishRequestTimeMillis(System.currentTimeMillis());
                    if (!requestCall.isCanceled()) {
                        deliverFailure(listener, toError(call, e), params);
                    }
                } catch (RuntimeException e) {
                    params.setFinishRequestTimeMillis(System.currentTimeMillis());
                    if (!requestCall.isCanceled()) {
                        deliverFailure(listener, new NetResponseError(response.code(), String.valueOf(e.getMessage())), params);
                    }
                } finally {
                    response.close();
                }
            }
        });
        return requestCall;
    }

    /**
     * Fetches the URL (as GET with the fields in the query) into destFile, reporting progress.
     */
    public RequestCall doDownloadResource(final RequestParams params, final INetRequestProgressListener<?> listener,
                                          final File destFile) {
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        Request request;
        try {
            request = buildRequest(params);
        } catch (IllegalArgumentException e) {
            deliverFailure(listener, new NetResponseError(CODE_CONNECT_FAILED, e.getMessage()), params);
            return new RequestCall(null);
        }
        params.setStartRequestTimeMillis(System.currentTimeMillis());
        Call call = client().newCall(request);
        final RequestCall requestCall = new RequestCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                params.setFinishRequestTimeMillis(System.currentTimeMillis());
                if (!requestCall.isCanceled()) {
                    deliverFailure(listener, toError(call, e), params);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        params.setFinishRequestTimeMillis(System.currentTimeMillis());
                        if (!requestCall.isCanceled()) {
                            deliverFailure(listener, new NetResponseError(response.code(), response.message()), params);
                        }
                        return;
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    File parent = destFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (requestCall.isCanceled()) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            final long progress = done;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(total, progress);
                                }
                            });
                        }
                    }
                    params.setFinishRequestTimeMillis(System.currentTimeMillis());
                    final Map<String, String> headers = new HashMap<>();
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!requestCall.isCanceled()) {
                                listener.onSuccess(null, headers, params);
                            }
                        }
                    });
                } catch (IOException e) {
                    params.setFinishRequestTimeMillis(System.currentTimeMillis());
                    if (!requestCall.isCanceled()) {
                        deliverFailure(listener, toError(call, e), params);
                    }
                } finally {
                    response.close();
                }
            }
        });
        return requestCall;
    }

    private Request buildRequest(RequestParams params) {
        String url = BJNetworkClient.resolveUrl(params.getUrl());
        HttpUrl httpUrl = HttpUrl.parse(url == null ? "" : url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : params.getRequestHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (params.getMethod() == RequestParams.HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (params.getFileList().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, RequestParams.FileWrapper> entry : params.getFileList().entrySet()) {
                RequestParams.FileWrapper file = entry.getValue();
                MediaType type = file.contentType == null ? null : MediaType.parse(file.contentType);
                multipart.addFormDataPart(entry.getKey(), file.fileName, RequestBody.create(type, file.file));
            }
            body = multipart.build();
        }
        return builder.url(httpUrl).post(body).build();
    }

    private static NetResponseError toError(Call call, IOException e) {
        if (call.isCanceled() || e instanceof SocketTimeoutException) {
            return new NetResponseError(CODE_NO_RESPONSE, String.valueOf(e.getMessage()));
        }
        return new NetResponseError(CODE_CONNECT_FAILED, String.valueOf(e.getMessage()));
    }

    private void deliverFailure(final INetRequestListener<?> listener, final NetResponseError error, final RequestParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(error, params);
            }
        });
    }

    private void post(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
