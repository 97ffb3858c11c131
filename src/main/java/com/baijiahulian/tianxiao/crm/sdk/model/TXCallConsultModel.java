/*
 * Result of starting a call: Gson maps the wire names subscriberDisplayMobile and callres onto
 * mobile and isSuccess.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

public class TXCallConsultModel extends TXDataModel {
    @SerializedName("subscriberDisplayMobile")
    public String mobile;
    @SerializedName("callId")
    public String callId;
    @SerializedName("callres")
    public boolean isSuccess;
}
