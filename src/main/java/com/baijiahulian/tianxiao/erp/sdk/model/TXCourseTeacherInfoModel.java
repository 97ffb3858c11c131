package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * A teacher of a course, handed to the course teacher detail screen.
 */
public class TXCourseTeacherInfoModel extends TXDataModel {
    public long teacherId;
    public String teacherName;
    public String avatar;
    public String mobile;
    public long courseId;
    public String courseName;
}
