package com.baijiahulian.tianxiao.model;

import com.google.gson.annotations.SerializedName;

/**
 * 系统配置
 */
public class TXConfigModel extends TXDataModel {
    /**
     * The JSON key stays "isPermit" even if the field is renamed.
     */
    @SerializedName("isPermit")
    public boolean isPushPermit;//全局推送配置 true: 学校允许推送 false: 不允许推送
}
