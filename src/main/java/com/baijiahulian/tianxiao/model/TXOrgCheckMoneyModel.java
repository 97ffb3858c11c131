/*
 * Holds a single int auth field on top of TXDataModel, with no behavior of its own.
 */
package com.baijiahulian.tianxiao.model;

public class TXOrgCheckMoneyModel extends TXDataModel {

    public int auth;
}
