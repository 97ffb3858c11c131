/*
 * Student roster list payload whose entries extend TXGroupDataModel and carry contact details,
 * class name, and remaining and finished class hours as doubles; CACHE_KEY is the simple class
 * name.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * desc：学员通讯录
 */
public class TXRosterListDataModel extends TXListDataModel {

    public static final String CACHE_KEY = TXRosterListDataModel.class.getSimpleName();
    public Data[] list;

    public static class Data extends TXGroupDataModel {
        public long studentId;
        public String initial;
        public String name;
        public String avatarUrl;
        public String className;
        public String mobile;
        public String weixin;
        public double leftClassHour;
        public double finishClassHour;

        /**
         * Returns the initial field unchanged, so it is null whenever the payload leaves it unset.
         */
        @Override
        public String getInitial() {
            return initial;
        }
    }
}
