/*
 * Builds one student's record in a course. Most fields come from the nested "detail" object, while
 * signInfoUrl is read from the top-level object. So signInfoUrl is filled even when detail is
 * absent or rejected, and every detail field then keeps the defaults set at the start. The private
 * finishStatus is read only through isFinish.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCourseStudentDetailModel extends TXDataModel {

    public long userId;
    public long courseId;
    public String courseName;
    public TXErpModelConst.OrgCourseType courseType;
    public String studentName;
    public String avatarUrl;
    public String courseUrl;
    public String mobile;
    public TXErpModelConst.CourseConsumeRule consumeRule;
    public String consumeRuleStr;
    public TXErpModelConst.ChargeUnit chargeUnit;
    /**
     * These class-time counts and remainTuition are kept as strings; no arithmetic is done on them
     * in this class.
     */
    public String finishClassTimesForKexiao;
    public String totalClassTimesForKexiao;
    public String remainTuition;
    public TXErpModelConst.CourseStudentStatus status;
    public TXErpModelConst.CourseScheduleStatus scheduleStatus;
    /**
     * The annotation only affects reflection-based Gson mapping. modelWithJson reads the
     * "finishStatus" key by hand.
     */
    @SerializedName(value = "finishStatus")
    private int finishStatus;

    public List<TXECourseStudentLessonModel> lessons;

    public String signInfoUrl;

    public static TXCourseStudentDetailModel modelWithJson(JsonElement jsonElement) {
        TXCourseStudentDetailModel model = new TXCourseStudentDetailModel();

        // The lesson list and five enums get defaults first, so they are non-null even when detail
        // is missing.
        model.lessons = new ArrayList<>();
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.consumeRule = TXErpModelConst.CourseConsumeRule.NULL;
        model.chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        model.status = TXErpModelConst.CourseStudentStatus.NULL;
        model.scheduleStatus = TXErpModelConst.CourseScheduleStatus.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            if (isValidJson(jsonObject)) {
                // If this nested object fails the check, the whole block is skipped, but
                // signInfoUrl below is still read.
                JsonObject detailJsonObject = JsonUtils.getJsonObject(jsonObject, "detail");
                if (isValidJson(detailJsonObject)) {
                    model.userId = JsonUtils.getLong(detailJsonObject, "userId", 0L);
                    model.courseId = JsonUtils.getLong(detailJsonObject, "courseId", 0L);
                    model.courseName = JsonUtils.getString(detailJsonObject, "courseName", "");
                    model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(detailJsonObject, "courseType", -1));
                    model.studentName = JsonUtils.getString(detailJsonObject, "studentName", "");
                    model.avatarUrl = JsonUtils.getString(detailJsonObject, "avatarUrl", "");
                    model.courseUrl = JsonUtils.getString(detailJsonObject, "courseUrl", "");
                    model.mobile = JsonUtils.getString(detailJsonObject, "mobile", "");
                    model.consumeRule = TXErpModelConst.CourseConsumeRule.valueOf(JsonUtils.getInt(detailJsonObject, "consumeRule", -1));
                    model.consumeRuleStr = JsonUtils.getString(detailJsonObject, "consumeRuleStr", "");
                    // chargeUnit falls back to -2, matching the course detail model, while the
                    // other enums here use -1.
                    model.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getInt(detailJsonObject, "chargeUnit", -2));
                    model.finishClassTimesForKexiao = JsonUtils.getString(detailJsonObject, "finishClassTimesForKexiao", "");
                    model.totalClassTimesForKexiao = JsonUtils.getString(detailJsonObject, "totalClassTimesForKexiao", "");
                    model.remainTuition = JsonUtils.getString(detailJsonObject, "remainTuition", "");
                    model.status = TXErpModelConst.CourseStudentStatus.valueOf(JsonUtils.getInt(detailJsonObject, "status", -1));
                    model.scheduleStatus = TXErpModelConst.CourseScheduleStatus.valueOf(JsonUtils.getInt(detailJsonObject, "scheduleStatus", -1));
                    // Absent key gives -1 and a skipped detail block leaves 0; isFinish is false
                    // in both cases.
                    model.finishStatus = JsonUtils.getInt(detailJsonObject, "finishStatus", -1);
                    JsonArray array = JsonUtils.getJsonArray(detailJsonObject, "lessons");
                    if (array != null && array.size() > 0) {
                        for (JsonElement e : array) {
                            model.lessons.add(TXECourseStudentLessonModel.modelWithJson(e));
                        }
                    }
                }

                // Read from the outer object, outside the detail block.
                model.signInfoUrl = JsonUtils.getString(jsonObject, "signInfoUrl", "");
            }
        }

        return model;
    }

    /**
     * True only when finishStatus equals 1. For example, values of 0, -1 or 2 all give false.
     */
    public boolean isFinish() {
        // 结课判断以下字段
        return finishStatus == 1;
    }
}
