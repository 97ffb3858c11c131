/*
 * Holds a call's integer duration together with the URL of its recording.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCCallInfoModel extends TXDataModel {
    /**<  通话时长*/
    public int duration;
    /**<  录音url*/
    public String url;
}
