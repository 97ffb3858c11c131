/*
 * Represents a map location parsed from JSON, with coordinates, region names, and a name plus unit
 * used to build a display line. Identity rests on id alone: equals requires the exact class and
 * the same id, and hashCode folds the long id into an int.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.common.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMapAddressModel extends TXDataModel {
    public long id;
    public String name;
    public String unit;//建筑物名称 | 门牌号
    public String description;
    public double latitude;
    public double longitude;

    public String province;
    public String city;
    public String district;

    public static TXMapAddressModel modelWithJson(JsonElement json) {
        TXMapAddressModel model = new TXMapAddressModel();
        // Any missing key falls back to 0 or an empty string; a null input leaves the strings null
        // and the numbers 0.
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.id = JsonUtils.getLong(jsonObject, "id", 0);
                model.name = JsonUtils.getString(jsonObject, "name", "");
                model.unit = JsonUtils.getString(jsonObject, "unit", "");
                model.description = JsonUtils.getString(jsonObject, "description", "");
                model.latitude = JsonUtils.getDouble(jsonObject, "latitude", 0);
                model.longitude = JsonUtils.getDouble(jsonObject, "longitude", 0);

                model.province = JsonUtils.getString(jsonObject, "province", "");
                model.city = JsonUtils.getString(jsonObject, "city", "");
                model.district = JsonUtils.getString(jsonObject, "district", "");

            }
        }
        return model;
    }

    /**
     * Examples: name "Park" with unit "3F" gives "Park 3F", and an empty unit gives "Park". When
     * the pair is not used, a null name yields an empty string.
     */
    public String getAddressStr() {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(unit))
            return String.format("%s %s", name, unit);
        return null != name ? name : "";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // An instance of a subclass never equals one of this class, since the class must match
        // exactly.
        return object != null && object.getClass() == TXMapAddressModel.class && ((TXMapAddressModel) object).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
