/*
 * Holds an area's name and id parsed from JSON, with value equality over both fields so instances
 * can be compared and used as hash keys.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXAAreaModel extends TXADataModel {

    public String name;
    public long id;

    public static TXAAreaModel modelWithJson(JsonElement json) {
        TXAAreaModel model = new TXAAreaModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();
        model.name = JsonUtils.getString(obj, "name", "");
        model.id = JsonUtils.getLong(obj, "id", 0);
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXAAreaModel that = (TXAAreaModel) o;

        if (id != that.id) return false;
        
        // Two null names count as equal.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
