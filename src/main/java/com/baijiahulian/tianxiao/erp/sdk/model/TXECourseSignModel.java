/*
 * List model for signing students into one course, with a course summary in courseInfo and
 * students typed as TXStudentSignListModel.Student.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXECourseSignModel extends TXListDataModel {

    /**
     * A long whose unit and meaning the model itself does not fix.
     */
    public long today;
    /**
     * Upper bound on students in one batch sign-in, taken as supplied.
     */
    public int maxBatchSignInNum;
    public CourseInfo courseInfo;
    public TXStudentSignListModel.Student[] students;

    /**
     * Also used as the type of TXESignCourseModel.courseInfo.
     */
    public static class CourseInfo {

        public long orgCourseId;
        public String courseName;
        public int signCount;
        public int studentCount;
        public int maxStudent;
        public int courseCount;
        public String studentNames;
        public String coverUrl;
    }
}
