/*
 * Parses a teacher entry from JSON and supplies its title and id to filter lists through
 * TXEBaseFilterDataModel. Unlike the room model, no field gets a placeholder, so when either
 * isValidJson check fails every String stays null and teacherId stays 0.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Org老师 Model
 */
public class TXEOrgTeacherModel extends TXEBaseFilterDataModel {

    public long teacherId;
    public String avatar;
    public String teacherName;
    public String mobile;
    public String initial;
    /**
     * Not filled from JSON; modelWithJson leaves it at 0.
     */
    public long tmpIndexId;
    public boolean chosen;

    public static TXEOrgTeacherModel modelWithJson(JsonElement json) {
        TXEOrgTeacherModel model = new TXEOrgTeacherModel();


        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.teacherId = JsonUtils.getLong(jsonObject, "teacherId", 0L);
        model.avatar = JsonUtils.getString(jsonObject, "avatar", "");
        model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
        model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
        model.initial = JsonUtils.getString(jsonObject, "initial", "");
        model.chosen = JsonUtils.getBoolean(jsonObject, "chosen", false);
        return model;
    }


    @Override
    public String getTitle() {
        return teacherName;
    }

    @Override
    public long getId() {
        return teacherId;
    }

    @Override
    public int getType() {
        // Returns the type field inherited from TXEBaseFilterDataModel, which modelWithJson never
        // assigns.
        return type;
    }

    @Override
    public String getTabTitle() {
        return teacherName;
    }
}
