/*
 * Reads one visitor-count entry from the count and date keys, leaving 0 and null when the element
 * is null, not an object or fails the validity check.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 一套用户数数据
 */

public class TXMVisitorCountDataModel extends TXMDataModel {

    public long accessCount;
    public String accessDate;

    public static TXMVisitorCountDataModel modelWithJson(JsonElement object) {
        TXMVisitorCountDataModel result = new TXMVisitorCountDataModel();
        // Null and non-object elements are screened here, so getAsJsonObject is never called on
        // them.
        JsonObject obj = object != null && object.isJsonObject() ? object.getAsJsonObject() : null;
        if (obj != null && isValidJson(obj)) {
            result.accessCount = JsonUtils.getLong(obj, "count", 0L);
            result.accessDate = JsonUtils.getString(obj, "date", "");
        }
        return result;
    }
}
