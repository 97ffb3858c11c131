/*
 * Holds a student linked to a to-do item and builds it from a Gson JSON element, returning a model
 * with default fields when the element fails the validity checks. Identity is the student id
 * alone: equals and hashCode both read only studentId, so two models with one id but different
 * names compare equal.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCRelateStudentModel extends TXCDataModel {
    public long studentId;
    public int type;
    public String name; // 学生名字
    public String avatar; // 学生头像


    public static TXCRelateStudentModel modelWithJson(JsonElement jsonElement) {
        TXCRelateStudentModel model = new TXCRelateStudentModel();
        if (!isValidJson(jsonElement)) return model;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        if (!isValidJson(dataObject)) return model;

        model.studentId = JsonUtils.getLong(dataObject, "studentId", 0L);
        model.type = JsonUtils.getInt(dataObject, "type", -1);
        model.name = JsonUtils.getString(dataObject, "name", "");
        model.avatar = JsonUtils.getString(dataObject, "avatar", "");
        return model;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCRelateStudentModel that = (TXCRelateStudentModel) o;

        return studentId == that.studentId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; for example studentId
        // 4294967297 gives 4294967297 ^ 1, whose low 32 bits are 0, so the hash is 0.
        return (int) (studentId ^ (studentId >>> 32));
    }
}
