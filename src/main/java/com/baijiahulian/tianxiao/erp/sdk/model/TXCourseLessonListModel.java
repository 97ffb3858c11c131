/*
 * Parses a page of course lessons: the id in newLessonId, the start times of the first and last
 * lesson, and the list of lessons. The list is created before parsing, so it is empty rather than
 * null when the input or the array is missing. CACHE_KEY is a fixed string offered to callers.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCourseLessonListModel extends TXDataModel {

    public long newLessonId;
    public long firstLessonStartTime;
    public long lastLessonStartTime;
    public List<TXECourseLessonModel> list;

    public static TXCourseLessonListModel modelWithJson(JsonElement jsonElement) {
        TXCourseLessonListModel model = new TXCourseLessonListModel();

        model.list = new ArrayList<>();

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // Read with getLong, like the two start times below.
                model.newLessonId = JsonUtils.getLong(jsonObject, "newLessonId", 0L);
                model.firstLessonStartTime = JsonUtils.getLong(jsonObject, "firstLessonStartTime", 0L);
                model.lastLessonStartTime = JsonUtils.getLong(jsonObject, "lastLessonStartTime", 0L);

                JsonArray array = JsonUtils.getJsonArray(jsonObject, "list");
                // No size check is needed: an empty array simply runs the loop zero times.
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        // Elements are fetched by index as JsonObject through getJsonObjectAt, and
                        // each index adds exactly one lesson model.
                        JsonObject jo = JsonUtils.getJsonObjectAt(array, i);
                        model.list.add(TXECourseLessonModel.modelWithJson(jo));
                    }
                }
            }
        }

        return model;
    }

    public static final String CACHE_KEY = "erp_cs_course_lesson_list";
}
