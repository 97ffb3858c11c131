/*
 * List response whose entries each carry an id, a numeric type, text content, a url, a thumbnail
 * and a name.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXCTypePartyModel extends TXListDataModel {
    /**
     * TAG equals the simple class name, TXCTypePartyModel.
     */
    public final static String TAG = TXCTypePartyModel.class.getSimpleName();

    public DataItem[] list;

    public static class DataItem {
        public long id;
        public int type;
        public String content;
        public String url;
        public String thumb;
        public String name;
    }
}
