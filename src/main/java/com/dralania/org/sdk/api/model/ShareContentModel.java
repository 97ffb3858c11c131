/*
 * Describes share content: getResult returns data as Result, which holds a type code and one
 * ShareContent per share channel, along with top-level content, title, pic and url strings.
 * TYPE_TEACHER, 1, and TYPE_ORG, 2, are the two type values declared here.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class ShareContentModel extends BaseResultModel implements Serializable {

    public static final String CACHE_KEY = "share_content";

    public static final int TYPE_TEACHER = 1;
    public static final int TYPE_ORG = 2;


    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }


    public static class Result implements Serializable {

        public int type;
        public ShareContent weixin_friend;
        public ShareContent weixin_circle;
        public ShareContent qzone;
        public ShareContent qq;
        public ShareContent share_weibo;
        public ShareContent sms;
        public ShareContent sina_weibo;

        public String content;
        public String title;
        public String pic;
        public String url;
    }

    public static class ShareContent implements Serializable {

        /**
         * Each field is initialised to "" rather than left null when a new instance is built.
         */
        public String title = "";
        public String content = "";
        public String url = "";
        public String pic = "";
    }
}
