package com.baijiahulian.tianxiao.erp.sdk.model;

/**
 * Footer row below the lessons of a roll-out: the amount rolled out, in hundredths.
 */
public class TXETransferRollOutLessonAmountModel extends TXETransferRollOutBaseModel {
    public int rollOutAmount;
}
