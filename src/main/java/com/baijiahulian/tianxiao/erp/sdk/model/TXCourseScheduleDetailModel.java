/*
 * Data model with one course's schedule summary: lesson, student, teacher and room counts, name
 * strings, edit and view links and the course id.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCourseScheduleDetailModel extends TXDataModel {

    public final static String CACHE_KEY = "erp_cs_course_schedule_detail";

    /**
     * Plain flag set by whoever fills the model; no code shown here reads or writes it.
     */
    public boolean isCache;
    public String courseName;
    public int lessonCount;
    public int lessonFinish;
    public int studentCount;
    public int freq;
    public long orgCourseNumber;
    public int teacherCount;
    public int roomCount;
    public String roomNames;
    public String teacherNames;
    public String studentNames;
    public String courseEditUrl;
    public String courseUrl;
    public long orgCourseId;

}
