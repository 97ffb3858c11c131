/*
 * Holds a staff message list grouped by user: each Consult pairs one user's profile fields with
 * that user's messages and a hasMore flag.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXCStaffMsgListModel extends TXListDataModel {
    /**
     * The cache key is the simple class name, "TXCStaffMsgListModel".
     */
    public static final String CACKE_KEY = TXCStaffMsgListModel.class.getSimpleName();

    public Consult[] list;

    public static class Consult {
        public long userId;
        public String name;
        public String avatarUrl;
        public int userRole;
        public int userType;
        public String userTypeString;
        public boolean hasMore;
        public TXCOneStaffMsgListModel.DataItem[] list;
    }

}
