/*
 * Maps an upload response: code, message, and a Result holding the uploaded item's id and url.
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

public class UploadModel extends HttpResponseResult {

    public static final int SUCCESS = 1;

    public int code;
    public String message;
    public Result result;

    public Object getResult() {
        return result;
    }

    public static class Result {
        public long id;
        public String url;
    }

}
