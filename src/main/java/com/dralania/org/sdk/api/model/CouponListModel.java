package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

/**
 * One page of the org's coupons.
 */
public class CouponListModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {
        public Data[] list;

        @Override
        public Data[] getList() {
            return list;
        }
    }

    public static class Data extends BaseListResultDataModel {
        /** 0 not started, 1 in use; others ended. */
        public int status;
        /** Value in yuan. */
        public int value;
        public int recvCount;
        public int totalCount;
        /** Least order amount for the coupon; negative for none. */
        public int requireVal;
        public String effectTime;
        public String expireTime;
        /** Page of the coupon. */
        public String url;
    }
}
