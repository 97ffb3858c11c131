package com.baijiahulian.tianxiao.erp.sdk.model;

/**
 * Header row above the orders of a roll-out: hours left and hours chosen to roll out.
 */
public class TXETransferRollOutOrderNumberModel extends TXETransferRollOutBaseModel {
    public int leftNumber;
    public int rollOutNumber;
}
