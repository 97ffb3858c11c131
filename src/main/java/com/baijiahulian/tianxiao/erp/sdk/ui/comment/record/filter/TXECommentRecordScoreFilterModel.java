package com.baijiahulian.tianxiao.erp.sdk.ui.comment.record.filter;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEBaseFilterDataModel;

/**
 * Score filter option of the comment records. An id of -1 means no limit.
 */
public class TXECommentRecordScoreFilterModel extends TXEBaseFilterDataModel {
    public TXECommentRecordScoreFilterModel() {
        tag = "TXECommentRecordScoreFilterModel";
    }
}
