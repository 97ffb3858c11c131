/*
 * Builds the default values for scheduling a lesson from one JSON object: course type, enroll
 * status, teacher, room and a student list. Every field is first set to a non-null placeholder
 * (NULL enum values, empty teacher and room models, an empty list), so invalid input still yields
 * a populated model. Nested objects are handed to the teacher, room and student parsers.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * Description: 排课基本信息model
 */
public class TXEAddLessonDefaultInfoModel extends TXDataModel {
    public List<TXEOrgStudentModel> students;
    public TXErpModelConst.OrgCourseType courseType;
    public TXEOrgTeacherModel teacher;
    public TXEOrgRoomModel room;
    public TXErpModelConst.CourseEnrollStatus enrollStatus;

    public static TXEAddLessonDefaultInfoModel modelWithJson(JsonElement json) {
        TXEAddLessonDefaultInfoModel model = new TXEAddLessonDefaultInfoModel();
        model.students = new ArrayList<>();
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.teacher = new TXEOrgTeacherModel();
        model.room = new TXEOrgRoomModel();
        model.enrollStatus = TXErpModelConst.CourseEnrollStatus.NULL;

        if (!TXDataModel.isValidJson(json)) return model;

        JsonObject jsonObject = json.getAsJsonObject();
        if (TXDataModel.isValidJson(jsonObject)) {
            // A missing courseType or enrollStatus key is read as -1 and passed to valueOf, which
            // decides the enum returned for that code.
            model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", -1));
            // Teacher and room are replaced by whatever the nested parsers return, overwriting the
            // placeholders set above.
            model.teacher = TXEOrgTeacherModel.modelWithJson(JsonUtils.getJsonObject(jsonObject, "teacher"));
            model.room = TXEOrgRoomModel.modelWithJson(JsonUtils.getJsonObject(jsonObject, "room"));
            model.enrollStatus = TXErpModelConst.CourseEnrollStatus.valueOf(JsonUtils.getInt(jsonObject, "enrollStatus", -1));
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "students");
            // Students are added in array order; an absent or empty array leaves the list empty.
            if (array != null && array.size() > 0) {
                for (JsonElement item : array) {
                    TXEOrgStudentModel studentModel = TXEOrgStudentModel.modelWithJson(item);
                    model.students.add(studentModel);
                }
            }
        }

        return model;
    }
}
