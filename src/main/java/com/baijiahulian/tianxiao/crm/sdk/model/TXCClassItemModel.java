/*
 * Describes one course row for a student, parsed from JSON by modelWithJson. The row holds
 * scheduled and consumed class counts, tuition left and reading status. The chargeUnit, status and
 * txCourseType enums are preset to their NULL constants before any check, so they are non-null
 * even for rejected input. courseType gets no preset and stays null in that case. The parser never
 * sets isSection or isTimes, which are left for the caller, and isFinish reads the private
 * finishStatus.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXCClassItemModel extends TXDataModel {
    public String url;/**<  url链接*/
    public long courseNumber;/**<  课程编号*/
    public String courseName;/**<  课程名称*/
    public TXCrmModelConst.CourseType courseType;/**<  课程类型*/
    public int totalClassTimes;/**<  排课:总课时*/
    public int finishClassTimes;/**<  排课:消耗课时*/
    public int leftClassTimes;/**<  排课:剩余课时*/
    public long courseId;/**<  课程id*/
    public TXCrmModelConst.OrgCourseType txCourseType;/**<  课程类型*/
    /**
     * The Kexiao counts are kept as strings as received, unlike the int scheduling counts above.
     */
    public String totalClassTimesForKexiao;/**<  课销:总课时*/
    public String finishClassTimesForKexiao;/**<  课销:消耗课时*/
    public String leftClassTimesForKexiao;/**<  课销:剩余课时*/
    public String headTeacher;/**<  主负责人*/
    public String remainTuition;/**<  剩余学费*/
    public TXCrmModelConst.ChargeUnit chargeUnit;/**<  收费单元*/
    public TXCrmModelConst.CourseStudentStatus status; /**<  在读状态*/
    public boolean isTimes; /**<  机构:是否为计次*/
    public int finishPercent; /**<  课销:课程进度*/
    public String tipInfo; /**<  tip显示*/
    /**
     * modelWithJson never sets this flag, so every parsed item starts as false.
     */
    public boolean isSection=false; /**<  区分是不是分组header*/
    @SerializedName("finishStatus")
    private int finishStatus; /**<  上课状态 1完成*/
    /**
     * 填充数据
     */
    public static TXCClassItemModel modelWithJson(JsonElement jsonElement) {
        TXCClassItemModel itemModel = new TXCClassItemModel();
        itemModel.chargeUnit = TXCrmModelConst.ChargeUnit.NULL;
        itemModel.status = TXCrmModelConst.CourseStudentStatus.NULL;
        itemModel.txCourseType = TXCrmModelConst.OrgCourseType.NULL;
        if (!isValidJson(jsonElement)) {
            return itemModel;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return itemModel;
        }
        itemModel.url = JsonUtils.getString(object, "url", "");
        itemModel.courseNumber = JsonUtils.getLong(object, "courseNumber", 0L);
        itemModel.courseName = JsonUtils.getString(object, "courseName", "");
        itemModel.courseType = TXCrmModelConst.CourseType.valueOf(JsonUtils.getInt(object, "courseType", -1));
        itemModel.totalClassTimes = JsonUtils.getInt(object, "totalClassTimes", 0);
        itemModel.finishClassTimes = JsonUtils.getInt(object, "finishClassTimes", 0);
        itemModel.leftClassTimes = JsonUtils.getInt(object, "leftClassTimes", 0);
        // courseId defaults to -1 while courseNumber defaults to 0, so the two absent values can
        // be told apart.
        itemModel.courseId = JsonUtils.getLong(object, "courseId", -1L);
        itemModel.txCourseType = TXCrmModelConst.OrgCourseType.valueOf(JsonUtils.getInt(object, "txCourseType", -1));
        itemModel.totalClassTimesForKexiao = JsonUtils.getString(object, "totalClassTimesForKexiao", "");
        itemModel.finishClassTimesForKexiao = JsonUtils.getString(object, "finishClassTimesForKexiao", "");
        itemModel.leftClassTimesForKexiao = JsonUtils.getString(object, "leftClassTimesForKexiao", "");
        itemModel.headTeacher = JsonUtils.getString(object, "headTeacher", "");
        itemModel.remainTuition = JsonUtils.getString(object, "remainTuition", "");
        // chargeUnit is read with 0 as the default code, unlike the -1 used for the other enums in
        // this method.
        itemModel.chargeUnit = TXCrmModelConst.ChargeUnit.valueOf(JsonUtils.getInt(object, "chargeUnit", 0));
        itemModel.status = TXCrmModelConst.CourseStudentStatus.valueOf(JsonUtils.getInt(object, "status", -1));
        itemModel.finishPercent = JsonUtils.getInt(object, "finishPercent", 0);
        itemModel.tipInfo = JsonUtils.getString(object, "tipInfo", "");
        // An absent finishStatus becomes -1, which isFinish treats as not finished.
        itemModel.finishStatus = JsonUtils.getInt(object, "finishStatus", -1);
        return itemModel;
    }

    /**
     * True only for finishStatus 1; for example 0 or the parse default -1 both give false.
     */
    public boolean isFinish() {
        return finishStatus == 1;
    }
}
