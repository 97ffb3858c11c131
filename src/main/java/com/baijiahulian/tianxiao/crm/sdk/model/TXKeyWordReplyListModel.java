/*
 * Holds a page of keyword reply entries. Each entry has text content, url, mediaId, note and a
 * TXCrmModelConst.MediaType, plus its Keyword array.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXKeyWordReplyListModel extends TXListDataModel {
    public KeyWordReply[] list;

    public static class KeyWordReply {
        public long id;
        public String content;
        public String url;
        public String mediaId;
        public String note;
        public TXCrmModelConst.MediaType mediaType;
        public Keyword[] keywords;
    }

    public static class Keyword {
        public String keyword;
        /**
         * Stored as an int rather than a boolean.
         */
        public int isExactMatch;
    }
}
