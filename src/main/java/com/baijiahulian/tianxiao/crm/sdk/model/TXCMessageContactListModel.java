/*
 * Lists message contacts, each with avatar, user id, initial, name, user type and role, under a
 * cache key equal to the class's simple name.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXCMessageContactListModel extends TXListDataModel {
    public static final String CACHE_KEY = TXCMessageContactListModel.class.getSimpleName();
    public DataItem[] list;

    public static class DataItem {
        public String avatarUrl;
        public long userId;
        public String initial;
        public String name;
        public int userType;
        public int userRole;
        public String userTypeString;
    }
}
