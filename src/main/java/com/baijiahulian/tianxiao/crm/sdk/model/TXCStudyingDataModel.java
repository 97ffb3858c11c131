/*
 * Carries a single count that Gson reads from the JSON key "number" into num.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

public class TXCStudyingDataModel extends TXDataModel {
    @SerializedName("number")
    public long num;
}
