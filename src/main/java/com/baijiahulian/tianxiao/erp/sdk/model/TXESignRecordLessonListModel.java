/*
 * List model that reuses TXESignSuccessListModel.Data as its element type for lesson records.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXESignRecordLessonListModel extends TXListDataModel {

    public TXESignSuccessListModel.Data[] list;
}
