package com.baijiahulian.tianxiao.marketing.sdk.model;

import java.util.List;

/**
 * A group SMS as it is being sent: the chosen students and classes (ids as "3,5,9", or all with
 * the listed ones left out), the text, and after sending the record id and the receivers.
 */
public class TXMGroupSmsModel extends TXMDataModel {

    public long recordId;
    public String content;

    public boolean isSelectStudentAll;
    public boolean isSelectClassAll;
    public String studentIds;
    public String classIds;
    public int totalStudentCount;
    public int totalClassCount;

    public List<TXMGroupSmsReceiverModel> selectedStudentList;
    public List<TXMGroupSmsReceiverModel> noSelectedStudentList;
    public List<TXMGroupSmsReceiverModel> selectedClassList;
    public List<TXMGroupSmsReceiverModel> noSelectedClassList;

    public List<TXMGroupSmsReceiverModel> receiverList;
}
