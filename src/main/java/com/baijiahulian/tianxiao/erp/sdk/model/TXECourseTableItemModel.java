/*
 * Represents one lesson slot in a course timetable, parsed from JSON. It holds lesson, teacher,
 * room and course ids with their names, four timestamps wrapped in DateValue, a colour, a lesson
 * name and the course type. modelWithJson presets a NULL course type and zero DateValues and
 * returns early when isValidJson rejects the element or its object. Otherwise it reads each key
 * with its own default.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * Description : 课表
 */

public class TXECourseTableItemModel extends TXDataModel {
    public long lessonId;// 课节ID
    /**
     * index is a long here, read with a 0L default, unlike the int index in the lesson models.
     */
    public long index;// 课节序号
    public DateValue startTime;// 课节开始时间
    public DateValue endTime;// 课节结束时间
    public long teacherId;// 老师ID
    public String teacherName;// 老师名字
    public long roomId;// 教室ID
    public String roomName;// 教室名字
    public long courseId;// 课程ID
    public String courseName;// 课程名字
    /**
     * The create and update times are wrapped the same way as the start and end times and default
     * to DateValue(0L).
     */
    public DateValue createTime;// 创建时间
    public DateValue updateTime;// 上次更新时间
    public String courseColor;// 课程颜色
    public String lessonName;// 课节名字
    public TXErpModelConst.OrgCourseType courseType;// 课程类型

    public static TXECourseTableItemModel modelWithJson(JsonElement e) {
        TXECourseTableItemModel model = new TXECourseTableItemModel();
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);
        model.createTime = new DateValue(0L);
        model.updateTime = new DateValue(0L);

        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        // All ids, including this one, pass 0L as their default.
        model.lessonId = JsonUtils.getValue(jObj, "lessonId", 0L);
        model.index = JsonUtils.getValue(jObj, "index", 0L);
        model.startTime = new DateValue(JsonUtils.getValue(jObj, "startTime", 0L));
        model.endTime = new DateValue(JsonUtils.getValue(jObj, "endTime", 0L));
        model.teacherId = JsonUtils.getValue(jObj, "teacherId", 0L);
        model.teacherName = JsonUtils.getValue(jObj, "teacherName", "");
        model.roomId = JsonUtils.getValue(jObj, "roomId", 0L);
        model.roomName = JsonUtils.getValue(jObj, "roomName", "");
        model.courseId = JsonUtils.getValue(jObj, "courseId", 0L);
        model.courseName = JsonUtils.getValue(jObj, "courseName", "");
        model.createTime = new DateValue(JsonUtils.getValue(jObj, "createTime", 0L));
        model.updateTime = new DateValue(JsonUtils.getValue(jObj, "updateTime", 0L));
        model.courseColor = JsonUtils.getValue(jObj, "courseColor", "");
        model.lessonName = JsonUtils.getValue(jObj, "lessonName", "");
        // courseType passes -1 as its default code, as the other course models do.
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(jObj, "courseType", -1));
        return model;
    }
}
