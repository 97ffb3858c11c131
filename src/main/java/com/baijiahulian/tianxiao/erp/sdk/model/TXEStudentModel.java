/*
 * Parses a student's id, name, avatar URL and bindWeiXinStatus code, and defines identity by id
 * alone. Unlike the sibling parsers, it checks only the incoming element before converting it to
 * an object.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEStudentModel extends TXDataModel {
    public long id;
    public String name;
    public String avatarUrl;
    public int bindWeiXinStatus;

    public static TXEStudentModel modelWithJson(JsonElement json) {
        TXEStudentModel model = new TXEStudentModel();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        // The id passes 0L as its default, not -1. Two records that both defaulted their id
        // therefore compare equal.
        model.id = JsonUtils.getLong(jo, "id", 0L);
        model.name = JsonUtils.getString(jo, "name", "");
        model.avatarUrl = JsonUtils.getString(jo, "avatarUrl", "");
        model.bindWeiXinStatus = JsonUtils.getInt(jo, "bindWeiXinStatus", 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXEStudentModel that = (TXEStudentModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Same 64-bit fold as Long.hashCode, which keeps it consistent with equals on id.
        return (int) (id ^ (id >>> 32));
    }
}
