/*
 * Parses a student check response into a student id and an OrgEnrollCourseStudentType.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.OrgEnrollCourseStudentType;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollCheckStudentModel extends TXDataModel {

    public long studentId;
    public OrgEnrollCourseStudentType type;

    public static TXEEnrollCheckStudentModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollCheckStudentModel model = new TXEEnrollCheckStudentModel();
        // This preset keeps type non-null when the input is rejected; accepted JSON overwrites it
        // with the mapped "type" int.
        model.type = OrgEnrollCourseStudentType.OLD_STUDENT;
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.studentId = JsonUtils.getLong(jsonObject, "studentId", 0l);
                // A missing "type" key passes 0 to OrgEnrollCourseStudentType.valueOf, so the
                // result then depends on that mapping, not on the OLD_STUDENT preset.
                model.type = OrgEnrollCourseStudentType.valueOf(JsonUtils.getInt(jsonObject, "type", 0));
            }
        }
        return model;
    }
}
