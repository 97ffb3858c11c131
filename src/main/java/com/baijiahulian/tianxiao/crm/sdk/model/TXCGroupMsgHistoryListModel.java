/*
 * Lists sent group messages with id, receiver count, send time, subject and URL.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.Calendar;

public class TXCGroupMsgHistoryListModel extends TXListDataModel {
    /**
     * Resolves to the simple class name, "TXCGroupMsgHistoryListModel".
     */
    public static final String CACHE_KEY = TXCGroupMsgHistoryListModel.class.getSimpleName();
    public DataItem[] list;

    public static class DataItem {
        public long msgId;
        public int receiverSize;
        public Calendar sendTimeStamp;
        public String subject;
        public String url;
    }
}
