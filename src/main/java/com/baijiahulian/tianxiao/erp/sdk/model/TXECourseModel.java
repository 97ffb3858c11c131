/*
 * Holds one course entry parsed from JSON: ids, display strings, counts, an on-shelf status, a
 * date range, lesson progress, charge enums and scheduled minutes. modelWithJson presets NULL
 * enums and zero DateValues, returns early if isValidJson rejects the element or its object form,
 * and otherwise reads each key with its own default. Attendance completion sits in a private int
 * finishStatus that is read only through isFinish(). Equality and hashing use orgCourseId alone,
 * so separately parsed copies of the same course compare equal.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * Description : 课程
 */

public class TXECourseModel extends TXDataModel {
    public long orgCourseId;// 课程id
    public long orgCourseNumber;// 课程编号
    public String color;// 课程颜色
    public String courseUrl;// 课程链接
    public String courseName;// 课程名字
    public String roomNames;// 教室名字,多个教室就是【、】分割
    public String teacherNames;// 老师名字,多个老师就是【、】分割
    public String studentNames;//上课学生姓名
    public int studentCount;// 上课学生数量
    public int maxStudent;//上课最大学生数量
    public int teacherCount;// 老师数量
    public int roomCount;// 教室数量
    /**
     * status and statusStr come from different keys and are read independently, and nothing here
     * keeps the enum and its text in agreement.
     */
    public TXErpModelConst.CourseUpDownStatus status;// 状态
    public String statusStr;// 恢复上架,下架状态
    /**
     * startTime and endTime are wrapped from long values and default to DateValue(0L).
     */
    public DateValue startTime;// 上课开始日期
    public DateValue endTime;// 上课结束日期
    public int freq;// 周上课次数
    public int lessonCount;// 课节数
    public int lessonFinish;// 结课课节
    public TXErpModelConst.OrgCourseType courseType;// 课程类型
    public TXErpModelConst.ChargeType chargeType;// 收费类型
    public TXErpModelConst.ChargeUnit chargeUnit;// 计费单位

    public int finishedMinutes;// 已结课的时长（分钟）
    public int arrangedMinutes;// 已排课时时长（分钟）

    @SerializedName("finishStatus")
    private int finishStatus;// (考勤)结课状态:0未结课;1已结课

    /**
     * Only finishStatus 1 means finished; 0 and the -1 default both give false.
     */
    public boolean isFinish() {
        return this.finishStatus == 1;
    }

    /**
     * Never returns null; on either early return the caller gets NULL enums, zero DateValues and
     * unset primitives.
     */
    public static TXECourseModel modelWithJson(JsonElement e) {
        TXECourseModel model = new TXECourseModel();
        model.status = TXErpModelConst.CourseUpDownStatus.NULL;
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.chargeType = TXErpModelConst.ChargeType.NULL;
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        model.startTime = new DateValue(0L);
        model.endTime = new DateValue(0L);

        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        // A model returned early keeps Java's default 0 for orgCourseId, while the parsing path
        // passes -1L as its default, so equals treats all early-returned models as one course.
        model.orgCourseId = JsonUtils.getValue(jObj, "orgCourseId", -1L);
        model.orgCourseNumber = JsonUtils.getValue(jObj, "orgCourseNumber", -1L);
        model.color = JsonUtils.getValue(jObj, "color", "");
        model.courseUrl = JsonUtils.getValue(jObj, "courseUrl", "");
        model.courseName = JsonUtils.getValue(jObj, "courseName", "");
        model.roomNames = JsonUtils.getValue(jObj, "roomNames", "");
        model.teacherNames = JsonUtils.getValue(jObj, "teacherNames", "");
        model.studentNames = JsonUtils.getValue(jObj, "studentNames", "");
        model.studentCount = JsonUtils.getValue(jObj, "studentCount", 0);
        model.maxStudent = JsonUtils.getValue(jObj, "maxStudent", 0);
        model.teacherCount = JsonUtils.getValue(jObj, "teacherCount", 0);
        model.roomCount = JsonUtils.getValue(jObj, "roomCount", 0);
        model.status = TXErpModelConst.CourseUpDownStatus.valueOf(JsonUtils.getValue(jObj, "status", -1));
        model.statusStr = JsonUtils.getValue(jObj, "statusStr", "");
        model.startTime = new DateValue(JsonUtils.getValue(jObj, "startTime", 0L));
        model.endTime = new DateValue(JsonUtils.getValue(jObj, "endTime", 0L));
        model.freq = JsonUtils.getValue(jObj, "freq", 0);
        model.lessonCount = JsonUtils.getValue(jObj, "lessonCount", 0);
        model.lessonFinish = JsonUtils.getValue(jObj, "lessonFinish", 0);
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(jObj, "courseType", -1));
        // The charge enums pass -2 as their default code instead of -1.
        model.chargeType = TXErpModelConst.ChargeType.valueOf(JsonUtils.getValue(jObj, "chargeType", -2));
        model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getValue(jObj, "chargeUnit", -2));
        model.finishedMinutes = JsonUtils.getValue(jObj, "finishedMinutes", 0);
        model.arrangedMinutes = JsonUtils.getValue(jObj, "arrangedMinutes", 0);
        // The -1 default here makes isFinish() false.
        model.finishStatus = JsonUtils.getValue(jObj, "finishStatus", -1);
        return model;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing with getClass means a subclass instance never equals a plain course, even when
        // orgCourseId matches.
        if (obj == null || getClass() != obj.getClass()) return false;
        TXECourseModel that = (TXECourseModel) obj;
        return orgCourseId == that.orgCourseId;
    }

    @Override
    public int hashCode() {
        // Matches Long.hashCode of orgCourseId, so equal courses hash alike; for example, id 7
        // hashes to 7.
        return (int) (orgCourseId ^ (orgCourseId >>> 32));
    }
}
