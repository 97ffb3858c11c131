/*
 * Lists message items under a class-name cache key. Each item carries user details, content, card
 * and message types and a creation time, plus the maintaining staff's id, name, type and role.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.io.Serializable;
import java.util.Calendar;

public class TXCOneStaffMsgListModel extends TXListDataModel {
    public static final String CACHE_KEY = TXCOneStaffMsgListModel.class.getSimpleName();
    public DataItem[] list;

    /**
     * Every field is a primitive, a String or a Calendar, all serializable, so a whole item can be
     * written with Java serialization.
     */
    public static class DataItem implements Serializable {
        public long userId;
        public String name;
        public String avatarUrl;
        public int userType;
        public int userRole;
        public String userTypeString;

        public String content;
        public int cardType;
        public int msgType;
        public String typeString;
        public boolean hasMore;
        public Calendar createTime;
        // 维护人
        public long selfDefineStuffId;

        public String selfDefinestuffName;

        public int selfDefineStuffType;
        public int selfDefinetype;
        public int type;

        public int selfDefineStuffRole;
    }
}
