package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

/**
 * One page of the account's system notifications, newest first.
 */
public class SystemMsgListModel extends BaseResultModel {

    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result {
        public Data[] list;
    }

    public static class Data {
        public long msg_id;
        public String msg;
        /** 订单, 支付, 帐户, 课堂, 课程, 评论, 注册, 系统 or 聊天; empty means 聊天. */
        public String ext_type;
        /** Display time, already formatted by the server. */
        public String ext_date;
        /** Link opened when the message is tapped; empty for none. */
        public String ext_url;
    }
}
