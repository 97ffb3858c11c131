/*
 * List response whose list array holds course entries, each with id, link, course type, teacher
 * name, title, preface, number and price text.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 相关课程Model
 */

public class TXTypeCourseModel extends TXListDataModel {
    public Course list[];

    public static class Course{
        public long courseId;
        public String link;
        public int courseType;
        public String teacherName;
        public String name;
        public String preface;
        public long number;
        public String price;
    }
}
