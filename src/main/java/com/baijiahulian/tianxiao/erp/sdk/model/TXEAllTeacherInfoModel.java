/*
 * Parses one teacher-list row from JSON and identifies it by its id. The @SerializedName
 * annotations tie fields to JSON keys for Gson, while modelWithJson reads the same values by hand
 * through JsonUtils. equals and hashCode depend only on lastId, so two rows with the same id count
 * as one teacher whatever their other fields hold.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 老师列表 用的 model
 */
public class TXEAllTeacherInfoModel extends TXBaseDataModel{
    @SerializedName("name")
    public String teacherName;
    @SerializedName("classNum")
    public long lessonNum;
    @SerializedName("commentNum")
    public double evaluate;
    @SerializedName("avatarUrl")
    public String avatar;
    @SerializedName("createDate")
    private long createDate;
    @SerializedName("lastId")
    public long lastId;
    @SerializedName("recommended")
    public boolean isRecommend = false;

    public static TXEAllTeacherInfoModel modelWithJson(JsonElement jsonElement) {
        TXEAllTeacherInfoModel model = new TXEAllTeacherInfoModel();

        if (!isValidJson(jsonElement)) return model;

        JsonObject object = jsonElement.getAsJsonObject();
        model.avatar = JsonUtils.getString(object, "avatarUrl", "");
        model.teacherName = JsonUtils.getString(object, "name", "");
        model.lessonNum = JsonUtils.getLong(object, "classNum", 0L);
        // evaluate holds the commentNum value as a double, 0 when absent.
        model.evaluate = JsonUtils.getDouble(object, "commentNum", 0d);
        model.createDate = JsonUtils.getLong(object, "createDate", 0L);
        // Here lastId is filled from the "id" key, defaulting to -1 when absent.
        model.lastId = JsonUtils.getLong(object, "id", -1L);
        model.isRecommend = JsonUtils.getBoolean(object, "recommended", false);

        return model;
    }

    /**
     * createDate is stored as a raw long and is formatted only on demand through
     * DateValue.toDateString.
     */
    public String getCreateDate() {
        return new DateValue(createDate).toDateString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEAllTeacherInfoModel model = (TXEAllTeacherInfoModel) o;

        return lastId == model.lastId;
    }

    @Override
    public int hashCode() {
        return (int) (lastId ^ (lastId >>> 32));
    }
}
