package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;

/**
 * 客户自定义字段：分组及各组内的字段
 */
public class TXCFieldInfoModel extends TXDataModel {
    public ArrayList<TXCustomFieldMode.Section> sections;
    public ArrayList<TXCustomFieldMode.Field> fields;
}
