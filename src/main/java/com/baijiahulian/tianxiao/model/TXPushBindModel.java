/*
 * Gson-mapped payload describing a phone's push setup: its brand string, the system push channel,
 * and a list of binding entries, one for each push channel.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 绑定推送通道的Model
 */

public class TXPushBindModel extends TXDataModel {
    @SerializedName("phoneBrand")
    public String phoneBrand; // 手机品牌

    @SerializedName("systemChannel")
    public TXPushChannel systemChannel; // 系统推送通道

    @SerializedName("channels")
    public List<TXPushBindChannelModel> channels; // 各个通道
}
