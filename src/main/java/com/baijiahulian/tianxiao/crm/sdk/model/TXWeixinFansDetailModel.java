/*
 * Plain data holder for one WeChat follower's profile, location, subscription state and chat flag;
 * it has no methods of its own, so its fields are filled from outside.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.Calendar;

public class TXWeixinFansDetailModel extends TXDataModel {

    public long id;
    public String showName;
    public String nick;
    public String city;
    public String province;
    public String country;
    public String remark;
    public String openId;
    public String headImgUrl;
    public TXModelConst.BoolType subscribe;
    public Calendar subscribeTime;
    public TXModelConst.BoolType chat;
}
