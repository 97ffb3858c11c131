/*
 * Plain data holder for a page of WeChat followers: list holds DataItem entries, each with a
 * follower summary, subscription state, chat flag and a linked consult user id.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.Calendar;

public class TXWeixinFansListDataModel extends TXListDataModel {

    public static class DataItem {
        public long id;
        public String headImgUrl;
        public String showName;
        public String openId;
        public TXModelConst.BoolType subscribe;
        public Calendar subscribeTime;
        public TXModelConst.BoolType chat;
        public long consultUserId;
    }

    public DataItem[] list;
}
