/*
 * Holds dashboard entries read from the JSON array list. @SerializedName renames url, icon and
 * isWechat to pageUr, iconUrl and isBindWechat, and CACHE_KEY is a fixed string.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

public class TXDashboardDataModel extends TXDataModel {

    public static final String CACHE_KEY = "dashboard_list_data_model_v1";

    @SerializedName("list")
    public TXDashboardItem[] dashboardList;

    public static class TXDashboardItem {
        public String name;
        @SerializedName("url")
        public String pageUr;
        @SerializedName("icon")
        public String iconUrl;
        @SerializedName("isWechat")
        public boolean isBindWechat;

    }
}
