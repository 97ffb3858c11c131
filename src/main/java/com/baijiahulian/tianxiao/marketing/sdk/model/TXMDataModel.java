package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 营销模块数据模型的基类。子类提供 public static modelWithJson(JsonElement) 供解析使用。
 */
public class TXMDataModel extends TXDataModel {
}
