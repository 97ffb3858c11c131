package com.baijiahulian.common.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything one request carries: URL, method, headers, form fields, files and cache age; it also
 * records when the request started and finished.
 */
public class RequestParams {

    public enum HttpMethod {
        GET, POST
    }

    public static final String MEDIA_TYPE_IMAGE = "image/*";
    public static final String MEDIA_TYPE_AUDIO = "audio/*";
    public static final String MEDIA_TYPE_MARKDOWN = "text/markdown";

    /**
     * One file part of a multipart upload.
     */
    public static class FileWrapper {
        public File file;
        public String fileName;
        public String contentType;

        public FileWrapper(File file, String fileName, String contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    private String url;
    private HttpMethod method = HttpMethod.POST;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final ConcurrentHashMap<String, FileWrapper> fileList = new ConcurrentHashMap<>();
    private AgePeriod age;
    private boolean security;
    private boolean gzip;
    private long startRequestTimeMillis;
    private long finishRequestTimeMillis;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setHttpMethod(HttpMethod method) {
        this.method = method;
    }

    public void addRequestHeader(String key, String value) {
        if (key != null && value != null) {
            requestHeaders.put(key, value);
        }
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file, String contentType) {
        if (key != null && file != null) {
            fileList.put(key, new FileWrapper(file, file.getName(), contentType));
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public ConcurrentHashMap<String, FileWrapper> getFileList() {
        return fileList;
    }

    public void setAge(long age, AgePeriod.PeriodType type) {
        this.age = new AgePeriod(age, type);
    }

    public AgePeriod getAge() {
        return age;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public boolean isSecurity() {
        return security;
    }

    public boolean isGZIP() {
        return gzip;
    }

    public void setGZIP(boolean gzip) {
        this.gzip = gzip;
    }

    public long getStartRequestTimeMillis() {
        return startRequestTimeMillis;
    }

    void setStartRequestTimeMillis(long millis) {
        this.startRequestTimeMillis = millis;
    }

    public long getFinishRequestTimeMillis() {
        return finishRequestTimeMillis;
    }

    void setFinishRequestTimeMillis(long millis) {
        this.finishRequestTimeMillis = millis;
    }
}
