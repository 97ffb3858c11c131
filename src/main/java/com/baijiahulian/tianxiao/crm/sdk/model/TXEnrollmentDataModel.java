/*
 * Holds four int counters, fangKe, yiBaoMing, yiGouTong and youYiXiang, on top of TXDataModel.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXEnrollmentDataModel extends TXDataModel {
    public int fangKe;
    public int yiBaoMing;
    public int yiGouTong;
    public int youYiXiang;
}
