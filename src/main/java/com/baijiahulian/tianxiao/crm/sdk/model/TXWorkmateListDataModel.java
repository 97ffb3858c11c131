/*
 * Holds a list of workmate entries. Each Data extends TXGroupDataModel and overrides getInitial to
 * return its initial field unchanged, so callers of getInitial see the received value; isCheck is
 * a plain flag.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.ArrayList;

public class TXWorkmateListDataModel extends TXListDataModel {

    public ArrayList<Data> list;

    public static class Data extends TXGroupDataModel {
        public long cascadeId;
        public String name;
        public String avatarUrl;
        public String userTypeStr;
        public String initial;
        public boolean isCheck;

        @Override
        public String getInitial() {
            return initial;
        }
    }
}
