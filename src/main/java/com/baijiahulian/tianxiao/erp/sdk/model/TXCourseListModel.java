/*
 * List data model whose list holds one DataItem per course, next to a single courseEditUrl shared
 * by the whole response. Only the nested DataItem implements Serializable; the outer model adds
 * nothing beyond its parent TXListDataModel.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.io.Serializable;
import java.util.Calendar;

public class TXCourseListModel extends TXListDataModel {

    public final static String CACHE_KEY = "erp_cs_course_list";


    public String courseEditUrl;
    /**
     * Like any Java array field, list stays null until filled, so check it before indexing.
     */
    public DataItem[] list;

    public static class DataItem implements Serializable {

        public long orgCourseId;
        public String color;
        public String courseName;
        /**
         * startTime and endTime are Calendar values, unlike the long times used by the sign-in
         * models.
         */
        public Calendar startTime;
        public Calendar endTime;
        public int lessonCount;
        public int lessonFinish;
        public int studentCount;
        public int maxStudent;
        public int freq;
        public long orgCourseNumber;
        public int teacherCount;
        public int roomCount;
        public String roomNames;
        public String teacherNames;
        public String studentNames;
        public String courseUrl;
        public int status; // 1 正常，2 下架
        /**
         * Display text for status; nothing here keeps it in step with the numeric status.
         */
        public String statusStr;
    }
}
