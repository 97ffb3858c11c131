/*
 * Holds two workbench figures, enrollCount and incomeAmount, read from JSON as strings and kept as
 * received text. modelWithJson fills them from the same keys that @SerializedName declares, and
 * equals and hashCode compare both.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXMainWorkVpModel extends TXMainWorkBaseModel {

    public static final String KEY_CACHE = "tx.main.work.vp.data.v1";


    @SerializedName("enrollCount")
    public String enrollCount;
    @SerializedName("incomeAmount")
    public String incomeAmount;


    public static TXMainWorkVpModel modelWithJson(JsonElement json) {
        TXMainWorkVpModel model = new TXMainWorkVpModel();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            // Missing keys become empty strings, while a null or JSON-null input leaves both
            // fields null, which equals treats as different from an empty string.
            model.enrollCount = JsonUtils.getString(jsonObject, "enrollCount", "");
            model.incomeAmount = JsonUtils.getString(jsonObject, "incomeAmount", "");
        }
        return model;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TXMainWorkVpModel that = (TXMainWorkVpModel) object;

        if (enrollCount != null ? !enrollCount.equals(that.enrollCount) : that.enrollCount != null)
            return false;
        return incomeAmount != null ? incomeAmount.equals(that.incomeAmount) : that.incomeAmount == null;

    }

    @Override
    public int hashCode() {
        // Example: both fields null give 0, and only incomeAmount set gives that string's hash.
        int result = enrollCount != null ? enrollCount.hashCode() : 0;
        result = 31 * result + (incomeAmount != null ? incomeAmount.hashCode() : 0);
        return result;
    }
}
