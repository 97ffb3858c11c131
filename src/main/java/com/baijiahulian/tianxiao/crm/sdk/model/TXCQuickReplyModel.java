package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

/**
 * Quick replies as older versions cached them: one list of reply texts.
 */
public class TXCQuickReplyModel extends TXDataModel {
    public List<String> list;
}
