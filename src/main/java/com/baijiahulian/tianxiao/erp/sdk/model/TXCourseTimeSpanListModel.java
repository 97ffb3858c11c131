/*
 * Turns a lesson-time JSON object into a list of TXCourseTimeSpanModel entries, one per element of
 * its "list" array, in order. The list is created first, so invalid input or a missing array
 * returns a model with an empty, non-null list.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCourseTimeSpanListModel extends TXListDataModel {

    /**
     * Fixed cache key string exposed for callers that store or restore this list.
     */
    public static final String CACHE_KEY = "erp_cs_course_lesson_list";
    public List<TXCourseTimeSpanModel> list;

    public static TXCourseTimeSpanListModel modelWithJson(JsonElement jsonElement) {
        TXCourseTimeSpanListModel model = new TXCourseTimeSpanListModel();
        model.list = new ArrayList<>();

        if (!isValidJson(jsonElement)) return model;

        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) return model;

        JsonArray array = JsonUtils.getJsonArray(object, "list");
        TXCourseTimeSpanModel item;
        if (array != null) {
            // Every element is passed on unchecked; the item parser itself returns a default model
            // for entries that are not valid objects.
            for (JsonElement element : array) {
                item = TXCourseTimeSpanModel.modelWithJson(element);
                model.list.add(item);
            }
        }

        return model;
    }
}
