/*
 * List model of courses for sending schedules. Each DataItem repeats the course summary fields and
 * adds SMS and view figures.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.Calendar;

public class TXSendScheduleListModel extends TXListDataModel {

    public final static String CACHE_KEY = "erp_cs_send_course_list";

    public DataItem[] list;

    /**
     * Shares its first fields with TXCourseListModel.DataItem but does not implement Serializable.
     */
    public static class DataItem {

        public long orgCourseId;
        public String color;
        public String courseName;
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
        /**
         * Four int fields for SMS and view figures, split by student and teacher.
         */
        public int smsStudent;
        public int viewStudent;
        public int smsTeacher;
        public int viewTeacher;
    }
}
