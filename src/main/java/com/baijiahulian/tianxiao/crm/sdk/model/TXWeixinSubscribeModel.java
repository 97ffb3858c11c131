/*
 * Plain data holder pairing a media type and media id with text content, a URL and a note; it has
 * no logic.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXWeixinSubscribeModel extends TXDataModel {

    public long id;
    public TXCrmModelConst.MediaType mediaType;
    public String mediaId;
    public String content;
    public String url;
    public String note;
}
