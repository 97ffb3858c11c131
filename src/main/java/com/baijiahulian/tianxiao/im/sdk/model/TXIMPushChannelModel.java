/*
 * Holds one push-channel registration as a Gson model. The SerializedName keys fix the JSON names,
 * so renaming a Java field leaves the wire format unchanged.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.annotations.SerializedName;

public class TXIMPushChannelModel extends TXIMDataModel {

    public static final int TYPE_BAIDU = 1;
    public static final int TYPE_HUAWEI = 2;
    public static final int TYPE_XIAOMI = 3;
    public static final int DEVELOP_STATUS_DEV = 1;
    public static final int DEVELOP_STATUS_ONLINE = 2;
    public static final int DEPLOY_STATUS_IOS = 1;
    public static final int DEPLOY_STATUS_ANDROID = 2;
    @SerializedName("deviceToken")
    public String deviceToken; //推送渠道ID
    @SerializedName("channelType")
    public int channelType;//推送渠道类型
    @SerializedName("deployStatus")
    public int deployStatus;//推送处于的的系统环境
    @SerializedName("developStatus")
    public int developStatus;//推送处于的的开发环境

    public TXIMPushChannelModel(String deviceToken, int channelType, int developStatus) {
        this.deviceToken = deviceToken;
        this.channelType = channelType;
        this.developStatus = developStatus;
        // deployStatus is not a constructor parameter. Every instance built here starts as
        // DEPLOY_STATUS_ANDROID, and a caller must overwrite the field to report the other value.
        this.deployStatus = DEPLOY_STATUS_ANDROID;
    }
}
