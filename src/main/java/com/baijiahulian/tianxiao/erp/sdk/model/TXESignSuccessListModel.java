/*
 * List model of lesson entries from sign-in. Each Data carries lesson, teacher, course and room
 * ids and names, times, counts, and status and comment text.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXESignSuccessListModel extends TXListDataModel {

    public Data[] list;


    public static class Data {
        public int commentStatus; //则在UI体现是否显示评语
        public int index;
        public long lessonId;
        public long teacherId;
        public String courseName;
        public long courseId;
        public String teacherName;
        /**
         * An int flag, not a boolean.
         */
        public int isOver;
        public String roomName;
        public int studentCount;
        public int signCount;
        /**
         * lessonStartTime and lessonEndTime are longs, unlike the Calendar fields in the course
         * list models.
         */
        public long lessonStartTime;
        public long lessonEndTime;
        public long roomId;

        public String signStatusStr;//"0/1 已签到/请假/补签/迟到",
        public String commentStr;
    }
}
