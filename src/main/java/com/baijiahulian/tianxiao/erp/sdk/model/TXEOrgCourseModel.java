/*
 * Holds one course parsed from JSON: ids, text, price and counts, four TXErpModelConst enums, and
 * two private int flags read through isFull and isFinish. modelWithJson first sets each enum to
 * its NULL constant, so invalid input still leaves them non-null, and for a valid object it maps
 * the JSON integer codes to enums through valueOf. Equality and hashing use orgCourseId alone, so
 * two models of the same course compare equal whatever their other fields hold.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

/**
 * Description course details
 *
 */

public class TXEOrgCourseModel extends TXDataModel {

    public long orgCourseId;
    public String coverUrl;
    public String courseUrl;
    public String courseName;
    public double price;                    // course price
    public int courseCount;                 // course count
    public int studentCount;                // student count
    public int maxStudent;                  // max student count
    public TXErpModelConst.CourseUpDownStatus status;      // on/off sale status
    public TXErpModelConst.OrgCourseType courseType;       // course type
    public TXErpModelConst.ChargeType chargeType;          // charge type
    public TXErpModelConst.ChargeUnit chargeUnit;          // charge unit
    /**
     * The annotation gives the JSON key for Gson reflection, and modelWithJson reads the same key
     * by hand, so both paths fill this private field.
     */
    @SerializedName("fullStatus")
    private int fullStatus;      // 1 full
    @SerializedName("finishStatus")
    private int finishStatus;    // 1 finished

    public static TXEOrgCourseModel modelWithJson(JsonElement jsonElement) {
        TXEOrgCourseModel orgCourseModel = new TXEOrgCourseModel();
        orgCourseModel.status = TXErpModelConst.CourseUpDownStatus.NULL;
        orgCourseModel.courseType = TXErpModelConst.OrgCourseType.NULL;
        orgCourseModel.chargeType = TXErpModelConst.ChargeType.NULL;
        orgCourseModel.chargeUnit = TXErpModelConst.ChargeUnit.NULL;
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                // A missing id becomes -1, but invalid input leaves the field at its default 0, so
                // the two cases give different ids and different equals results.
                orgCourseModel.orgCourseId = JsonUtils.getValue(object, "orgCourseId", -1L);
                orgCourseModel.coverUrl = JsonUtils.getValue(object, "coverUrl", "");
                orgCourseModel.courseUrl = JsonUtils.getValue(object, "courseUrl", "");
                orgCourseModel.courseName = JsonUtils.getValue(object, "courseName", "");
                orgCourseModel.price = JsonUtils.getValue(object, "price", 0.0D);
                orgCourseModel.courseCount = JsonUtils.getValue(object, "courseCount", 0);
                orgCourseModel.studentCount = JsonUtils.getValue(object, "studentCount", 0);
                orgCourseModel.maxStudent = JsonUtils.getValue(object, "maxStudent", 0);
                // For a valid object these four lines overwrite the NULL constants set above;
                // absent codes fall back to -1 or -2 before valueOf, and which constant those
                // codes produce is decided by TXErpModelConst.
                orgCourseModel.status = TXErpModelConst.CourseUpDownStatus.valueOf(JsonUtils.getValue(object, "status", -1));
                orgCourseModel.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getValue(object, "courseType", -1));
                orgCourseModel.chargeType = TXErpModelConst.ChargeType.valueOf(JsonUtils.getValue(object, "chargeType", -2));
                orgCourseModel.chargeUnit = TXErpModelConst.ChargeUnit.valueOf(JsonUtils.getValue(object, "chargeUnit", -2));
                // A missing flag becomes -1, which isFull and isFinish treat as false, like any
                // value other than 1.
                orgCourseModel.fullStatus = JsonUtils.getValue(object, "fullStatus", -1);
                orgCourseModel.finishStatus = JsonUtils.getValue(object, "finishStatus", -1);
            }
        }
        return orgCourseModel;
    }

    public boolean isFull() {
        return fullStatus == 1;
    }

    public boolean isFinish() {
        return finishStatus == 1;
    }

    /**
     * Only the finish flag has a setter, so finish state can be changed after parsing while the
     * full flag cannot be set from outside.
     */
    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEOrgCourseModel that = (TXEOrgCourseModel) o;

        return orgCourseId == that.orgCourseId;

    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of the long as Long.hashCode does, keeping the hash
        // consistent with equals on orgCourseId.
        return (int) (orgCourseId ^ (orgCourseId >>> 32));
    }
}
