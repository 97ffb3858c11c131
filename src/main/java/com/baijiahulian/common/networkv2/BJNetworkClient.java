package com.baijiahulian.common.networkv2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HTTP client settings (timeouts, logging) over one OkHttpClient.
 *
 * Every API host can be pointed at one backend with the Java system property
 * {@value #API_HOST_PROPERTY} (for example "http://127.0.0.1:18080"): when it is set, resolveUrl
 * replaces the scheme, host and port of each absolute http(s)/ws(s) URL with it and keeps the path
 * and query.
 */
public class BJNetworkClient {

    public static final String API_HOST_PROPERTY = "tianxiao.api.host";

    private final OkHttpClient okHttpClient;
    private final boolean enableLog;

    private BJNetworkClient(Builder builder) {
        this.enableLog = builder.enableLog;
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * The URL to call: unchanged unless the host property is set, in which case only the origin
     * is replaced. A websocket URL keeps its ws/wss scheme family.
     */
    public static String resolveUrl(String url) {
        String host = System.getProperty(API_HOST_PROPERTY);
        if (host == null || host.trim().isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd).toLowerCase();
        if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("ws") && !scheme.equals("wss")) {
            return url;
        }
        int pathStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        String base = host.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (scheme.startsWith("ws")) {
            if (base.startsWith("https://")) {
                base = "wss://" + base.substring("https://".length());
            } else if (base.startsWith("http://")) {
                base = "ws://" + base.substring("http://".length());
            }
        }
        return base + url.substring(pathStart);
    }

    public static class Builder {
        private long connectTimeoutSeconds = 15;
        private long readTimeoutSeconds = 15;
        private long writeTimeoutSeconds = 15;
        private boolean enableLog;
        private Object hubble;

        public Builder setConnectTimeoutAtSeconds(long seconds) {
            this.connectTimeoutSeconds = seconds;
            return this;
        }

        public Builder setReadTimeoutAtSeconds(long seconds) {
            this.readTimeoutSeconds = seconds;
            return this;
        }

        public Builder setWriteTimeoutAtSeconds(long seconds) {
            this.writeTimeoutSeconds = seconds;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * Request statistics reporter; null reports nothing.
         */
        public Builder setEnableHubble(Object hubble) {
            this.hubble = hubble;
            return this;
        }

        public BJNetworkClient build() {
            return new BJNetworkClient(this);
        }
    }
}
