package com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;

/**
 * Time filter option of the comment records. An id of -1 means no limit.
 */
public class TXECommentRecordTimeFilterModel extends TXEBaseFilterDataModel {
    public TXECommentRecordTimeFilterModel() {
        tag = "TXECommentRecordTimeFilterModel";
    }
}
