/*
 * Holds an upload reply outside the BaseResultModel family: it extends HttpResponseResult, keeps
 * its own status and message, and its Result holds the uploaded file's url and storageId.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.network.HttpResponseResult;

public class UploadResultModel extends HttpResponseResult {

    public static final String CACHE_KEY = "upload_result";

    /**
     * status is an int, so it can be checked against this constant of 200.
     */
    public static final int SUCCESS = 200;

    public int status;
    public String message;
    public Result data;

    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public String url;
        public long storageId;
    }

}
