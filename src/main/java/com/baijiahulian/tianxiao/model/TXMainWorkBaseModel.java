package com.baijiahulian.tianxiao.model;

/**
 * Base of the work tab's models (its apps and its summary numbers); each parses itself from JSON
 * through a static modelWithJson.
 */
public abstract class TXMainWorkBaseModel extends TXDataModel {
}
