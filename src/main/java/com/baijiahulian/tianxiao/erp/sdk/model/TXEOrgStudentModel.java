/*
 * Parses a student entry of a course roster from JSON, including lesson and minute counters, and
 * gives it identity by studentId. modelWithJson sets the three enum fields to NULL before
 * validating, so an invalid input yields a model with those enums set but every String left null.
 * equals and hashCode both use only studentId, so two parses of the same student match in sets and
 * maps even when their counters differ.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Org学生 Model
 */
public class TXEOrgStudentModel extends TXDataModel {

    public long studentId;
    public String name;
    public String mobile;
    public String avatarUrl;
    public TXErpModelConst.CourseStudentStatus status;
    public String initial;
    public String pinyin;
    public String openId;
    public boolean isChosen;//是否被选

    public TXErpModelConst.ChargeUnit chargeUnit; //课程的计费模式
    public int arrangedLessons;// 已安排课次数

    public int finishedLessons;//已上课次数
    public int paidLessons;//已缴费课次数

    public int finishedMinutes; //已签到时长
    public int paidMinutes;//已缴费时长
    public int arrangedMinutes;// 已安排课程时长
    public TXErpModelConst.StudentSignUpCourseStatus signuped;//已报名
    public int minusSign; // 是否显示负号

    public static TXEOrgStudentModel modelWithJson(JsonElement json) {
        TXEOrgStudentModel model = new TXEOrgStudentModel();
        model.status = TXErpModelConst.CourseStudentStatus.NULL;
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        model.signuped = TXErpModelConst.StudentSignUpCourseStatus.NULL;

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.studentId = JsonUtils.getLong(jsonObject, "studentId", 0L);
        model.name = JsonUtils.getString(jsonObject, "name", "");
        model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
        model.avatarUrl = JsonUtils.getString(jsonObject, "avatarUrl", "");
        model.status = TXErpModelConst.CourseStudentStatus.valueOf(JsonUtils.getInt(jsonObject, "status", -1));
        model.initial = JsonUtils.getString(jsonObject, "initial", "");
        model.pinyin = JsonUtils.getString(jsonObject, "pinyin", "");
        model.openId = JsonUtils.getString(jsonObject, "openId", "");
        model.isChosen = JsonUtils.getBoolean(jsonObject, "isChosen", false);
        // chargeUnit uses -2 as its fallback while status and signuped use -1; the number is
        // passed unchanged to ChargeUnit.valueOf.
        model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getInt(jsonObject, "chargeUnit", -2));
        model.finishedLessons = JsonUtils.getInt(jsonObject, "finishedLessons", 0);
        model.arrangedLessons = JsonUtils.getInt(jsonObject, "arrangedLessons", 0);
        model.paidLessons = JsonUtils.getInt(jsonObject, "paidLessons", 0);
        model.finishedMinutes = JsonUtils.getInt(jsonObject, "finishedMinutes", 0);
        model.arrangedMinutes = JsonUtils.getInt(jsonObject, "arrangedMinutes", 0);
        model.paidMinutes = JsonUtils.getInt(jsonObject, "paidMinutes", 0);
        model.signuped = TXErpModelConst.StudentSignUpCourseStatus.valueOf(JsonUtils.getInt(jsonObject, "signuped", -1));
        model.minusSign = JsonUtils.getInt(jsonObject, "minusSign", 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass comparison rather than instanceof, so an instance of a subclass never
        // equals a TXEOrgStudentModel.
        if (o == null || getClass() != o.getClass()) return false;

        TXEOrgStudentModel that = (TXEOrgStudentModel) o;

        // Only the id is compared; name, status and all counters are ignored.
        return studentId == that.studentId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int as Long.hashCode does: for studentId 4294967297 (2^32 +
        // 1) the high word 1 XORs with the low word 1, giving 0.
        return (int) (studentId ^ (studentId >>> 32));
    }
}
