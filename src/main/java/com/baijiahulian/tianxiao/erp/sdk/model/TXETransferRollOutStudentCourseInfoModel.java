/*
 * Builds one roll-out course row from a JSON object, reading lesson counts, the amount, course and
 * class ids, course and head teacher names, and two enum codes. Any key that is absent falls back
 * to 0, 0L or an empty string. The factory makes a fresh model on each call and shares no state.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 待转出课程的基本信息
 */
public class TXETransferRollOutStudentCourseInfoModel extends TXETransferRollOutBaseModel {

    public long classId;    // 班级id
    public int finishNumber;    // 所有已结消耗课时
    public long courseId;   // 课程id
    public int lessonNumber;
    public int totalLeftNumber;     // 所有剩余课时
    public int totalNumber; // 所有课时
    public int leftAmount;  // 预计流动到剩余金额
    public long studentId;      // 学生id
    public int leftNumber;      // 预计剩余课时
    public String teacher = ""; // 班主任
    public String courseName = "";  // 课程名称
    public TXModelConst.ChargeMode chargeMode;  // 收费模式
    public TXErpModelConst.OrgCourseType courseType;    // 课程类型

    /**
     * Sets the row marker and both enum fields before any check, so an element that fails either
     * isValidJson check still returns a model whose enums are NULL rather than null references.
     */
    public static TXETransferRollOutStudentCourseInfoModel modelWithJson(JsonElement jsonElement) {

        TXETransferRollOutStudentCourseInfoModel model = new TXETransferRollOutStudentCourseInfoModel();

        model.cellType = 1;
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.chargeMode = TXModelConst.ChargeMode.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {

                model.leftAmount = JsonUtils.getValue(data, "leftAmount", 0);
                model.totalLeftNumber = JsonUtils.getValue(data, "totalLeftNumber", 0);
                model.leftNumber = JsonUtils.getValue(data, "leftNumber", 0);
                model.lessonNumber = JsonUtils.getValue(data, "lessonNumber", 0);
                // A missing chargeMode key gives the code -2, and a missing courseType key gives
                // -1. Whatever valueOf returns for those codes replaces the NULL set above.
                model.chargeMode = TXModelConst.ChargeMode.valueOf(JsonUtils.getValue(data, "chargeMode", -2));
                model.totalNumber = JsonUtils.getValue(data, "totalNumber", 0);
                model.finishNumber = JsonUtils.getValue(data, "finishNumber", 0);
                model.courseName = JsonUtils.getValue(data, "courseName", "");
                // The JSON key is headTeacher, not teacher.
                model.teacher = JsonUtils.getValue(data, "headTeacher", "");
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(data, "courseType", -1));
                // The 0L fallbacks keep both ids as long values.
                model.courseId = JsonUtils.getValue(data, "courseId", 0L);
                model.classId = JsonUtils.getValue(data, "classId", 0L);
            }
        }
        return model;
    }
}
