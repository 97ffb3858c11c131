/*
 * Holds one student's comment status: the student, how many notifications were sent, and separate
 * teacher and student comment status codes. Identity rests on the student alone, so two entries
 * for the same student are equal whatever their statuses.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXECommentStudentModel extends TXDataModel {
    public TXEStudentModel student;
    public int notifiedCount;
    public int teacherCommentStatus;
    public int studentCommentStatus;

    public TXECommentStudentModel() {
        student = new TXEStudentModel();
    }

    public static TXECommentStudentModel modelWithJson(JsonElement jsonElement) {
        TXECommentStudentModel model = new TXECommentStudentModel();
        if (!TXDataModel.isValidJson(jsonElement)) return model;

        JsonObject object = jsonElement.getAsJsonObject();
        if (TXDataModel.isValidJson(object)) {
            // student is replaced by the parser's result for the nested "student" object.
            model.student = TXEStudentModel.modelWithJson(JsonUtils.getJsonObject(object, "student"));
            model.notifiedCount = JsonUtils.getInt(object, "notifiedCount", 0);
            // Both status codes default to -1 when missing, while notifiedCount defaults to 0.
            model.teacherCommentStatus = JsonUtils.getInt(object, "teacherCommentStatus", -1);
            model.studentCommentStatus = JsonUtils.getInt(object, "studentCommentStatus", -1);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXECommentStudentModel that = (TXECommentStudentModel) o;

        // Delegates to the student model's equals, and hashCode uses its hash, so both need a
        // non-null student; the constructor sets an empty one.
        return student.equals(that.student);
    }

    @Override
    public int hashCode() {
        return student.hashCode();
    }
}
