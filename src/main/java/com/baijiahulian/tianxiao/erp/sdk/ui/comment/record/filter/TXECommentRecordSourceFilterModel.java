package com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;

/**
 * Source filter option of the comment records. An id of -1 means no limit.
 */
public class TXECommentRecordSourceFilterModel extends TXEBaseFilterDataModel {
    public TXECommentRecordSourceFilterModel() {
        tag = "TXECommentRecordSourceFilterModel";
    }
}
