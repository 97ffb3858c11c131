/*
 * Describes a page of message history: getResult returns data as Result, whose getList gives the
 * Data messages and whose eid travels beside the list. Each Data message keeps its extension
 * payload in the ext string. The Ext, ExtExt and ExtBodies classes lay out a nested structure of
 * an extension block and an array of bodies with file, thumbnail and url fields. No code in this
 * file turns the ext string into an Ext.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class MsgHistoryListModel extends BaseResultModel {

    /**
     * Short content type codes for audio, image and text messages, kept apart from the
     * Chinese-language category labels declared below.
     */
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_PICTURE = "img";
    public static final String TYPE_TEXT = "txt";

    /**
     * CACHE_KEY_SYS is the only cache key here; the TYPE_ constants after it hold Chinese text
     * labels rather than short codes.
     */
    public static final String CACHE_KEY_SYS = "system_message";
    public static final String TYPE_CHAT = "聊天";
    public static final String TYPE_COMMENT = "评论";
    public static final String TYPE_ACCOUNT = "帐户";
    public static final String TYPE_ORDER = "订单";
    public static final String TYPE_CLASS = "课堂";
    public static final String TYPE_COURSE = "课程";
    public static final String TYPE_PAY = "支付";
    public static final String TYPE_REGISTER = "注册";
    public static final String TYPE_SYSTEM = "系统";

    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {

        public Data[] list;
        /**
         * eid belongs to the whole page, next to the list, not to any single message.
         */
        public String eid;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel {

        public String from;
        public String msg_id;
        public String text;
        public long date;
        public String to;
        public String type;
        public String ext_type;
        public String ext;

    }

    public static class Ext {
        public ExtExt ext;
        public ExtBodies[] bodies;
    }

    public static class ExtExt {
        public int r;
        public String n;
        public String a;
    }

    public static class ExtBodies {
        public String filename;
        public String msg;
        public String secret;
        public String thumb;
        public String thumb_secret;
        public String type;
        /**
         * length is the only numeric field in a body; every other field is a String.
         */
        public int length;
        public String url;
    }
}
