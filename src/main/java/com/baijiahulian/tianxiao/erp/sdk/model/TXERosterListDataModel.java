/*
 * List model of roster entries, each a student id, open id, name, avatar link and mobile; the
 * cache key is the simple class name.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXERosterListDataModel extends TXListDataModel {

    public final static String CACHE_KEY = TXERosterListDataModel.class.getSimpleName();

    public Data[] list;

    public static class Data {

        public long studentId;
        public String openId;
        public String name;
        public String avatarUrl;
        public String mobile;
    }
}
