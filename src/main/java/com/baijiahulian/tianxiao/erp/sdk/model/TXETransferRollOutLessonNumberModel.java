package com.baijiahulian.tianxiao.erp.sdk.model;

/**
 * Header row above the lessons of a roll-out: arranged hours, hours chosen and whether all lessons
 * are selected.
 */
public class TXETransferRollOutLessonNumberModel extends TXETransferRollOutBaseModel {
    public int totalArrangedNumber;
    public int rollOutNumber;
    public boolean isSelectAllLesson;
}
