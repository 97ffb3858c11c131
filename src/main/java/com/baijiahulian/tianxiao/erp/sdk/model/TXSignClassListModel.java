/*
 * List model of lessons for teacher sign-in, grouped by day: each SiginClass pairs a DataInfo with
 * that day's lessons. getModels flattens the groups into one array of TxTeacherSigninItemModel,
 * one row per lesson, or one header row for a day with none. It sets isFirst on the first row of
 * each day, so a list view can show a date header there.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

import java.util.ArrayList;

/**
 * 教师签到的课列表
 */

public class TXSignClassListModel  extends TXListDataModel {


    public String type;
    /**
     * Boxed Long, so it can be null when absent; unboxing a null throws.
     */
    public Long firstLessonStartTime;
    public Long lastLessonStartTime;
    public SiginClass[] list;

    public static class SiginClass{
        public DataInfo dateInfo;
        public Lesson[] lessons;
    }
    public static class DataInfo{
        public int weekDay;
        public boolean isToday;
        public String date;
    }
    public static class Lesson{
        public String weekDay;
        public Long lessonEndTime;
        public long lessonId;
        public String teacherName;
        /**
         * courseId is an int here, while the other models hold it as a long.
         */
        public int courseId;
        public int index;
        public Long lessonStartTime;
        public int signCount;  //--- 实签人数
        public String courseName;  //--课程名称
        public int studentCount;  //--学生人数
        public String date; //--日期
        public String commentStudent; //--评语
        public String lessonEndTimeStr;
        public String teacherId; //--老师
        public int roomId;  // 教室
        public String lessonStartTimeStr;
        public String roomName;  //--教室名称
        public int signStatus;//0、1正常签到 2、请假 3 补签 4、迟到
        public String signStatusStr; //处理的签到状态文字
    }

    /**
     * One flattened row: lesson is null on the header row of a day with no lessons, and dateInfo
     * is shared with the day's other rows.
     */
    public static class TxTeacherSigninItemModel{
        public boolean isFirst = false;
        public Lesson lesson;
        public DataInfo dateInfo;
    }


    /**
     * Needs list to be non-null, since list.length is read first. Rows keep day order, then lesson
     * order. Example: day A with two lessons and day B with none yields three rows: A lesson 0
     * with isFirst true, A lesson 1 with isFirst false, and B with isFirst true and no lesson.
     */
    public TxTeacherSigninItemModel[] getModels(){
        ArrayList<TxTeacherSigninItemModel> modelArrayList = new ArrayList<>();
        // An empty list skips the loop and returns an empty array, not null.
        if(list.length > 0){
            for(int i = 0;i<list.length;i++){
                SiginClass siginClass = list[i];
                if(siginClass.lessons == null || siginClass.lessons.length == 0){
                    // a day without lessons still gets a header item
                    TxTeacherSigninItemModel model = new TxTeacherSigninItemModel();
                    model.isFirst = true;
                    model.dateInfo = siginClass.dateInfo;
                    modelArrayList.add(model);
                } else {
                    for(int j = 0;j<siginClass.lessons.length;j++){
                        TxTeacherSigninItemModel model = new TxTeacherSigninItemModel();
                        // Only the first lesson of a day is marked, so the other rows of that day
                        // keep isFirst false.
                        if(j == 0){
                            model.isFirst = true;
                        }
                        model.lesson = siginClass.lessons[j];
                        model.dateInfo = siginClass.dateInfo;
                        modelArrayList.add(model);
                    }
                }
            }
        }
        // Copies the rows into an array of exactly their count, in the same order.
        TxTeacherSigninItemModel[] models = new TxTeacherSigninItemModel[modelArrayList.size()];
        for(int i = 0;i<models.length;i++){
            models[i] = modelArrayList.get(i);
        }
        return models;
    }
}
