/*
 * Data model carrying a list of tags of type TXTagListDataModel.Tag.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

/**
 * desc：添加标签
 */
public class TXCrmAddTagModel extends TXDataModel {

    public List<TXTagListDataModel.Tag> tags;
}
