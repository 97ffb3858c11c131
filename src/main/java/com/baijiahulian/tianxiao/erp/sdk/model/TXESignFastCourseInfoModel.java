/*
 * Parses the course summary shown on the quick class sign-in screen: cover, name, student names
 * and counts, and lesson or minute progress. modelWithJson sets chargeUnit to NULL before
 * validating, so the enum is never null, and it returns that default model when either isValidJson
 * check fails. TXESignFastCourseModel calls it with null to build its placeholder courseInfo.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 快速上课详情model
 */
public class TXESignFastCourseInfoModel extends TXDataModel {

    public long orgCourseId;
    public String coverUrl;
    public String courseName;
    public String studentNames;
    public int studentCount;
    public int maxStudent;
    public int courseCount;
    public int signCount;
    /**
     * courseType stays a raw int here, while TXESignLessonModel maps its courseType key to
     * OrgCourseType.
     */
    public int courseType;
    public int lessonCount;
    public TXErpModelConst.ChargeUnit chargeUnit;
    public int signMinutes;
    public int totalMinutes;

    public static TXESignFastCourseInfoModel modelWithJson(JsonElement json) {
        TXESignFastCourseInfoModel model = new TXESignFastCourseInfoModel();
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        // orgCourseId uses -1 as its fallback, unlike the counters below, which use 0.
        model.orgCourseId = JsonUtils.getLong(jsonObject, "orgCourseId", -1L);
        model.coverUrl = JsonUtils.getString(jsonObject, "coverUrl", "");
        model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
        model.studentNames = JsonUtils.getString(jsonObject, "studentNames", "");
        model.studentCount = JsonUtils.getInt(jsonObject, "studentCount", 0);
        model.maxStudent = JsonUtils.getInt(jsonObject, "maxStudent", 0);
        model.courseCount = JsonUtils.getInt(jsonObject, "courseCount", 0);
        model.signCount = JsonUtils.getInt(jsonObject, "signCount", 0);
        model.courseType = JsonUtils.getInt(jsonObject, "courseType", 0);
        model.lessonCount = JsonUtils.getInt(jsonObject, "lessonCount", 0);
        // -2 is the fallback code passed to ChargeUnit.valueOf, the same choice the student model
        // makes.
        model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getInt(jsonObject, "chargeUnit", -2));
        model.signMinutes = JsonUtils.getInt(jsonObject, "signMinutes", 0);
        model.totalMinutes = JsonUtils.getInt(jsonObject, "totalMinutes", 0);
        return model;
    }
}
