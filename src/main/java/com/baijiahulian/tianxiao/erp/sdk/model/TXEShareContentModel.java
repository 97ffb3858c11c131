/*
 * Data model for share content: a top-level title, content, url and pic, plus one ShareContent for
 * each share channel.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.io.Serializable;

public class TXEShareContentModel extends TXDataModel {

    public final static String CACHE_KEY = "txe_share_content";
    /**
     * TYPE_TEACHER and TYPE_ORG are the values meant for type.
     */
    public final static int TYPE_TEACHER = 1;
    public final static int TYPE_ORG = 2;

    public String title; // 机构分享
    public String content;
    public int type; // 1-小老师
    public String url;
    public String pic;
    public ShareContent qq;
    public ShareContent weixin_friend;
    public ShareContent qzone;
    public ShareContent weixin_circle;
    public ShareContent share_weibo;
    public ShareContent sina_weibo;
    public ShareContent sms;

    /**
     * Fields default to empty strings, so an unfilled channel yields blanks rather than nulls; the
     * channel fields in the outer model can still be null.
     */
    public static class ShareContent implements Serializable {
        public String title = "";
        public String content = "";
        public String url = "";
        public String pic = "";
    }
}
