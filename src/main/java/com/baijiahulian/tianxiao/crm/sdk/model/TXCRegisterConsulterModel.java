/*
 * Carries a consulter's user id plus an integer user type and role; the serialized names match the
 * field names.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

/**
 * Model of register consulter
 */

public class TXCRegisterConsulterModel extends TXDataModel {

    @SerializedName("userType")
    public int userType;
    @SerializedName("userRole")
    public int userRole;
    public long consultUserId;

}
