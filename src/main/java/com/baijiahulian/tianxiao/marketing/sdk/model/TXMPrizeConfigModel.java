/*
 * Holds one prize setting read from JSON, with value equality and a shallow clone. modelWithJson
 * fills name, countLimit, url and number directly and reads probability as a string parsed to
 * float.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMPrizeConfigModel extends TXMDataModel implements Cloneable {

    public String name;
    public int countLimit;
    public String url;
    public int number;
    public float probability;

    public static TXMPrizeConfigModel modelWithJson(JsonElement object) {
        TXMPrizeConfigModel result = new TXMPrizeConfigModel();
        // The element is checked before getAsJsonObject runs, so one failing the check yields a
        // model with null strings and zero numbers.
        if (isValidJson(object)) {
            JsonObject obj = object.getAsJsonObject();
            result.name = JsonUtils.getString(obj, "name", "");
            result.countLimit = JsonUtils.getInt(obj, "countLimit", 0);
            result.url = JsonUtils.getString(obj, "url", "");
            result.number = JsonUtils.getInt(obj, "number", 0);
            // Reading a string lets "0.25" become 0.25f; text such as "abc" makes Float.valueOf
            // throw NumberFormatException and the probability falls back to 0.
            String temp = JsonUtils.getString(obj, "probability", "0");
            try {
                result.probability = Float.valueOf(temp);
            } catch (NumberFormatException e) {
                result.probability = 0;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TXMPrizeConfigModel that = (TXMPrizeConfigModel) o;

        // Float.compare rather than == makes NaN equal to itself and tells 0.0f apart from -0.0f.
        return countLimit == that.countLimit
                && number == that.number
                && Float.compare(that.probability, probability) == 0
                && (name != null ? name.equals(that.name) : that.name == null)
                && (url != null ? url.equals(that.url) : that.url == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + countLimit;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + number;
        // +0.0f and -0.0f both add 0 here because == treats them as equal; objects that equals
        // accepts still get the same hash.
        result = 31 * result + (probability != +0.0f ? Float.floatToIntBits(probability) : 0);
        return result;
    }

    /**
     * Shallow copy through Object.clone. The class implements Cloneable, so the catch branch that
     * leaves null is not taken; the fields declared here are strings and primitives, so the copy
     * can be edited without changing the original.
     */
    @Override
    public TXMPrizeConfigModel clone() {
        TXMPrizeConfigModel result = null;
        try {
            result = (TXMPrizeConfigModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
