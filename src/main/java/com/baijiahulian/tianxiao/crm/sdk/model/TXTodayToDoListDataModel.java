package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * Description 今日代办事项列表
 */
public class TXTodayToDoListDataModel extends TXListDataModel {
    public Data[] list;
    public TXCrmModelConst.ToDoGroupType groupType;


    public static class Data extends TXDataModel {
        public long backlogId;//待办事项id
        public Student relatedStudent;//相关学生
        public String content;//代办事项内容
        public TXCrmModelConst.ToDoRemindTimeType remindType;//提醒时间类型
        public long endTime;//待办事项完成时间
        public int finish;//是否已完成：0，未完成；1，已完成
        public int isSys;//是否系统待办消息
    }

    /**
     * Holds the student's id, avatar, name and TXCrmModelConst.StudentType; like Data, it extends
     * TXDataModel.
     */
    public static class Student extends TXDataModel {
        public long studentId;
        public String avatar;
        public String name;
        public TXCrmModelConst.StudentType type;
    }
}
