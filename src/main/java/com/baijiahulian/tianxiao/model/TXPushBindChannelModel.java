package com.baijiahulian.tianxiao.model;

/**
 * One push channel to bind: its device token, channel type, environment and app id.
 */
public class TXPushBindChannelModel extends TXDataModel {

    public String token;
    public int type;
    public String env;
    public String appId;

    public TXPushBindChannelModel(String token, int type, String env, String appId) {
        this.token = token;
        this.type = type;
        this.env = env;
        this.appId = appId;
    }
}
