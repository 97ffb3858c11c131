/*
 * Plain holder for an organization's QR code url, names, numbers, site url and needToBind value,
 * with constants 0 and 1 for binding.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXPQRcodeInfoModel extends TXDataModel {
    public static final int BIND_TYPE_NO = 0;
    public static final int BIND_TYPE_YES = 1;

    public String qrCodeUrl;
    public String name;
    public String shortName;
    public long orgNumber;
    public String txNumber;
    public long orgId;
    public String siteUrl;
    public int needToBind;

}
