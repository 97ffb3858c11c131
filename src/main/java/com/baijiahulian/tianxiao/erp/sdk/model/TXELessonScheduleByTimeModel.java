/*
 * Builds a two-level lookup from the JSON object under calendarMap: each outer key maps to an
 * inner map, and each inner key maps to a list of integers copied in the order the JSON array
 * lists them.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtils;

public class TXELessonScheduleByTimeModel extends TXDataModel {

    public Map<String, Map<String, List<Integer>>> calendarMap;

    public static TXELessonScheduleByTimeModel modelWithJson(JsonElement jsonElement) {
        TXELessonScheduleByTimeModel model = new TXELessonScheduleByTimeModel();
        // The map is created before validation so invalid input or an absent calendarMap key still
        // returns an empty, non-null map.
        model.calendarMap = new HashMap<>();
        if (isValidJson(jsonElement)) {
            JsonObject object = JsonUtils.getJsonObject(jsonElement.getAsJsonObject(), "calendarMap");
            if (isValidJson(object)) {
                model.calendarMap = new HashMap<>();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    String key = entry.getKey();
                    // getAsJsonObject here, getAsJsonArray and getAsInt below throw when a value
                    // has another JSON type, so one malformed entry aborts the whole parse instead
                    // of being skipped.
                    JsonObject value = entry.getValue().getAsJsonObject();
                    Map<String, List<Integer>> secondFloor = new HashMap<>();
                    for (Map.Entry<String, JsonElement> subEntry : value.entrySet()) {
                        String subKey = subEntry.getKey();
                        JsonArray subValue = subEntry.getValue().getAsJsonArray();
                        List<Integer> thirdFloor = new ArrayList<>();
                        for (JsonElement subValue_1 : subValue) {
                            thirdFloor.add(subValue_1.getAsInt());
                        }
                        secondFloor.put(subKey, thirdFloor);
                    }
                    model.calendarMap.put(key, secondFloor);
                }
            }
        }
        return model;
    }

}
