/*
 * Sign-in data model combining a count, a date long, a CourseInfo and lesson entries from
 * TXESignSuccessListModel.Data.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXESignCourseModel extends TXDataModel {

    public int count;
    public long date;
    public TXECourseSignModel.CourseInfo courseInfo;
    public TXESignSuccessListModel.Data[] courseList;
}
