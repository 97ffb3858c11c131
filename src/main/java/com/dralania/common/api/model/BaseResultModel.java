/*
 * Base response with a status code and message. code is -1 until filled in, and getResult returns
 * null unless overridden.
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

public class BaseResultModel extends HttpResponseResult {
    public static final int SUCCESS = 0;

    public int code = -1;
    public String msg;

    public Object getResult() {
        return null;
    }
}
