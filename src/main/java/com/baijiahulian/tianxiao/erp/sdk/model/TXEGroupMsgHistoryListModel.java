/*
 * List model of sent group messages, each with id, subject, send time, receiver count and link.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.Calendar;

public class TXEGroupMsgHistoryListModel extends TXListDataModel {

    /**
     * Derived from the simple class name, so renaming the class changes the key.
     */
    public final static String CACHE_KEY = TXEGroupMsgHistoryListModel.class.getSimpleName();

    public DataItem[] list;

    public static class DataItem {
        public long msgId;
        public String subject;
        public Calendar sendTime;
        public int receiverSize;
        public String url;
    }
}
