/*
 * Parses a teacher summary (id, name, avatar address) from a JSON element; missing keys fall back
 * to 0 or empty strings, while invalid JSON leaves id 0 and both strings null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXETeacherModel extends TXDataModel {
    public long id;
    public String name;
    public String avatarUrl;

    public static TXETeacherModel modelWithJson(JsonElement obj) {
        TXETeacherModel model = new TXETeacherModel();
        if (isValidJson(obj)) {
            JsonObject employee = obj.getAsJsonObject();
            model.id = JsonUtils.getLong(employee, "id", 0L);
            model.name = JsonUtils.getString(employee, "name", "");
            model.avatarUrl = JsonUtils.getString(employee, "avatarUrl", "");
        }
        return model;
    }
}
