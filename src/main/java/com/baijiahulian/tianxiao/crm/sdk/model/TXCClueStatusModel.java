/*
 * Wraps a numeric clue status; isPublic is true only when the status equals 1.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

public class TXCClueStatusModel extends TXDataModel {
    @SerializedName("status")
    public int status;

    public boolean isPublic() {
        return status == 1;
    }
}
