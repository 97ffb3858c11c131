/*
 * Parses a teacher summary from JSON. It reads the id, lesson count, rating values, avatar, name,
 * recommendation flag, creation date, progress strings and three enum codes. The @SerializedName
 * annotations map JSON keys onto renamed fields for Gson reflection, while modelWithJson reads the
 * same keys by hand, so a renamed key must be changed in both places. createDate, countType and
 * markType are preset before the validity checks. Identity is defined by lastId alone.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXETeacherMainModel extends TXDataModel {
    @SerializedName("id")
    public long lastId;
    @SerializedName("classNum")
    public long lessonNum;
    @SerializedName("commentNum")
    public double evaluate;
    @SerializedName("avatarUrl")
    public String avatar;
    @SerializedName("name")
    public String teacherName;
    /**
     * The field initializer of false matches the default argument used when parsing "recommended".
     */
    @SerializedName("recommended")
    public boolean isRecommend = false;
    @SerializedName("createDate")
    public DateValue createDate;
    public TXErpModelConst.TeacherCountType countType;
    public double score;
    public String finishClassTime;
    public String totalClassTime;
    public String finishStudentCount;
    public String totalStudentCount;
    public TXErpModelConst.TeacherStatus status;
    public TXErpModelConst.TeacherMarkType markType;

    public static TXETeacherMainModel modelWithJson(JsonElement json) {
        TXETeacherMainModel model = new TXETeacherMainModel();
        model.createDate = new DateValue(0L);
        model.countType = TXErpModelConst.TeacherCountType.NULL;
        model.markType = TXErpModelConst.TeacherMarkType.NULL;
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;
        model.lastId = JsonUtils.getLong(jo, "id", -1L);
        model.lessonNum = JsonUtils.getLong(jo, "classNum", 0L);
        // The "commentNum" key is read as a double into evaluate. "score" is read separately
        // below.
        model.evaluate = JsonUtils.getDouble(jo, "commentNum", 0D);
        model.score = JsonUtils.getDouble(jo, "score", 0D);
        model.avatar = JsonUtils.getString(jo, "avatarUrl", "");
        model.teacherName = JsonUtils.getString(jo, "name", "");
        // The class times and student counts are kept as the strings sent, with "" as the default,
        // and are not parsed into numbers.
        model.finishClassTime = JsonUtils.getString(jo, "finishClassTime", "");
        model.totalClassTime = JsonUtils.getString(jo, "totalClassTime", "");
        model.finishStudentCount = JsonUtils.getString(jo, "finishStudentCount", "");
        model.totalStudentCount = JsonUtils.getString(jo, "totalStudentCount", "");
        model.isRecommend = JsonUtils.getBoolean(jo, "recommended", false);
        model.createDate = new DateValue(JsonUtils.getLong(jo, "createDate", 0L));
        // countType passes 0 as its default code, while markType and status pass -1.
        model.countType = TXErpModelConst.TeacherCountType.valueOf(JsonUtils.getInt(jo, "countType", 0));
        model.markType = TXErpModelConst.TeacherMarkType.valueOf(JsonUtils.getInt(jo, "markType", -1));
        model.status = TXErpModelConst.TeacherStatus.valueOf(JsonUtils.getInt(jo, "status", -1));
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXETeacherMainModel that = (TXETeacherMainModel) o;
        // Equality ignores every field except lastId.
        return lastId == that.lastId;
    }

    @Override
    public int hashCode() {
        // Folds lastId's high and low halves with XOR, the Long.hashCode scheme. For example, -1
        // has all 64 bits set, so the XOR gives 0xFFFFFFFF00000000 and the cast to int gives 0.
        return (int) (lastId ^ (lastId >>> 32));
    }
}
