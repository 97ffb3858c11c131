/*
 * Maps a paged activity list response: Gson fills the partys array from the "activityList" key,
 * and each Item gives a formatted last-update time for display.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import android.content.Context;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.annotations.SerializedName;

import unnamed.DateValue;

public class TXMPartyListModel extends TXListDataModel {

    public static final int ACTIVITY_TYPE_GOING = 2; // 进行中的活动

    public static class Item {
        public long activityId;
        public long templateId;
        public String title;
        public int status;
        public String statusStr;
        public int templateType; //营销类型id
        public String templateTypeStr; //营销类型描述
        public int brouseCount;
        public long updateTime;

        /**
         * Wraps updateTime in a DateValue, takes its date string and inserts it into the
         * txm_party_time_publish string resource with String.format, so that resource needs a
         * placeholder for it.
         */
        public String getTime(Context context) {
            return String.format(context.getString(R.string.txm_party_time_publish), new DateValue(updateTime).toDateString());
        }
    }

    @SerializedName("activityList") public Item[] partys;

}
