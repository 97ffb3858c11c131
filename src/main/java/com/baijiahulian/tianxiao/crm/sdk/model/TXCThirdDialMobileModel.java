/*
 * Carries a dial type and a mobile number that Gson binds from the JSON keys "type" and "mobile".
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMDataModel;
import com.google.gson.annotations.SerializedName;

public class TXCThirdDialMobileModel extends TXIMDataModel {

    @SerializedName("type")
    public int type;

    @SerializedName("mobile")
    public String mobile;
}
