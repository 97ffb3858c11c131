/*
 * Parses one student record from JSON: sign status, sign-in time, lesson ids and course status.
 * Identity is defined by studentId alone. The enum, DateValue and list fields are preset before
 * the validity checks, so a rejected input gives NULL statuses, a DateValue of 0 and an empty
 * lesson list. Because equals and hashCode look only at studentId, two records for the same
 * student with different sign data count as equal. This affects sets, map keys, contains and
 * remove.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXESignStudentModel extends TXDataModel {

    public long studentId;
    public String name;
    public String pinyinName;
    public List<Long> lessonIds;
    public int arrangedLessonNum;//排课数
    public String signStatusStr;
    public TXErpModelConst.StudentSignStatus signStatus;
    public String avatarUrl;
    public String mobile;
    public int sendToStu;
    public boolean isChosen;
    public String openId;
    public DateValue signInTime;
    public String initial;
    public String signRemark;
    public TXErpModelConst.CourseStudentStatus status;

    public static TXESignStudentModel modelWithJson(JsonElement json) {
        TXESignStudentModel model = new TXESignStudentModel();
        model.signStatus = TXErpModelConst.StudentSignStatus.NULL;
        model.signInTime = new DateValue(0L);
        model.lessonIds = new ArrayList<>();
        model.status = TXErpModelConst.CourseStudentStatus.NULL;
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.studentId = JsonUtils.getLong(jo, "studentId", -1L);
        model.name = JsonUtils.getString(jo, "name", "");
        model.pinyinName = JsonUtils.getString(jo, "pinyinName", "");
        model.avatarUrl = JsonUtils.getString(jo, "avatarUrl", "");
        model.mobile = JsonUtils.getString(jo, "mobile", "");
        model.signStatusStr = JsonUtils.getString(jo, "signStatusStr", "");
        // The two enums get different default codes: signStatus passes 0 and status passes -1.
        model.signStatus = TXErpModelConst.StudentSignStatus.valueOf(JsonUtils.getInt(jo, "signStatus", 0));
        model.isChosen = JsonUtils.getBoolean(jo, "isChosen", false);
        model.openId = JsonUtils.getString(jo, "openId", "");
        // The raw long is wrapped in a new DateValue. Its default of 0 matches the value preset
        // before validation.
        model.signInTime = new DateValue(JsonUtils.getLong(jo, "signInTime", 0L));
        model.initial = JsonUtils.getString(jo, "initial", "");
        model.signRemark = JsonUtils.getString(jo, "signRemark", "");
        model.sendToStu = JsonUtils.getInt(jo, "sendToStu", 0);
        model.status = TXErpModelConst.CourseStudentStatus.valueOf(JsonUtils.getInt(jo, "status", -1));
        model.arrangedLessonNum = JsonUtils.getInt(jo, "arrangedLessonNum", 0);

        JsonArray array = JsonUtils.getJsonArray(jo, "lessonIds");
        if (array != null && array.size() > 0) {
            // Each element is read with Gson's getAsLong, so every entry must be numeric. The ids
            // keep their array order.
            for (JsonElement element : array) {
                model.lessonIds.add(element.getAsLong());
            }
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores every field except studentId.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXESignStudentModel that = (TXESignStudentModel) o;
        return studentId == that.studentId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, which is the
        // Long.hashCode scheme. For example, 4294967297 has high half 1 and low half 1, so it
        // hashes to 0.
        return (int) (studentId ^ (studentId >>> 32));
    }
}
