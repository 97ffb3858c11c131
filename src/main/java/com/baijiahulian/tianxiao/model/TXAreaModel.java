/*
 * Area record with a long id and name, parsed from JSON and compared by value.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXAreaModel extends TXDataModel {
    public long id;
    public String name;

    /**
     * Missing keys give id 0 and an empty name; a null or JSON-null input leaves name null and id
     * 0.
     */
    public static TXAreaModel modelWithJson(JsonElement json) {
        TXAreaModel model = new TXAreaModel();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.id = JsonUtils.getLong(jsonObject, "id", 0);
        }
        return model;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TXAreaModel areaModel = (TXAreaModel) object;

        // Two areas are equal when id and name both match, with a null name matching only another
        // null name.
        if (id != areaModel.id) return false;
        if (name != null ? !name.equals(areaModel.name) : areaModel.name != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Folds the long id into an int, e.g. id 0x100000005 gives 0x100000005 ^ 1, whose low 32
        // bits are 4, then mixes that with the name hash.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
