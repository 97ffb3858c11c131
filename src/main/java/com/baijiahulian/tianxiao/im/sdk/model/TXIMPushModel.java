/*
 * Wraps the push channels, which are sent as the JSON array under the key channels.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TXIMPushModel extends TXIMDataModel {

    @SerializedName("channels")
    public List<TXIMPushChannelModel> channels;

}
