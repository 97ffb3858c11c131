package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * A coupon just created: its page and the text to share it with.
 */
public class CouponInfoModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Result implements Serializable {
        public String couponId;
        /** Page of the coupon, sent to students or returned to the chat. */
        public String url;
        public InnerShareInfo shareInfo;
    }

    public static class InnerShareInfo implements Serializable {
        public String title;
        public String content;
        public String img;
        public String url;
    }
}
