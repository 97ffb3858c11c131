/*
 * Plain data holder pairing a media id with its URL and an integer type code.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXWeixinMediaModel extends TXDataModel {

    public String mediaId;
    public String url;
    public int mediaType;
}
