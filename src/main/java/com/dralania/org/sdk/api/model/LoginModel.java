/*
 * Wraps a login reply: getResult returns data as Object, and Result carries the auth and IM
 * tokens, user identity fields, a step and a status, and contact and home page links.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class LoginModel extends BaseResultModel{

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        /**
         * The cache key constant sits on Result rather than the outer class and is written in
         * lowercase.
         */
        public static final String cache_key = "login_model_result";
        public String auth_token;
        public int markingStatus;
        public long user_number;
        public String name;
        public String short_name;
        public String avatar;
        public int step;
        public String im_token;
        public String msg;
        public String url;
        public long user_id;

        public int hasTianxiaoRole;
        public String hotline;
        public String home_page;
    }
}
