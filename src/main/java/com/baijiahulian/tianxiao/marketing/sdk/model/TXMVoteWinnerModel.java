/*
 * Reads one winner's number, name and count from JSON. The element must be a non-null JSON object,
 * since getAsJsonObject runs before the validity check and throws otherwise.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * 获奖用户
 */

public class TXMVoteWinnerModel extends TXMDataModel {

    public long number;
    public String name;
    public long count;

    public static TXMVoteWinnerModel modelWithJson(JsonElement object) {

        TXMVoteWinnerModel result = new TXMVoteWinnerModel();
        JsonObject obj = object.getAsJsonObject();
        if (isValidJson(obj)) {
            result.number = JsonUtils.getLong(obj, "number", 0L);
            result.name = JsonUtils.getString(obj, "name", "");
            result.count = JsonUtils.getLong(obj, "count", 0L);
        }
        return result;
    }
}
