/*
 * List response whose list array holds teacher entries, each with user id, number, name, avatar
 * and link.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 相关老师Model
 */

public class TXTypeTeacherModel extends TXListDataModel {
    public Teacher list[];

    public static class Teacher{
        public long userId;
        public long number;
        public String teacherName;
        public String avatar;
        public String link;
    }
}
