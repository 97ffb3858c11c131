/*
 * Parses a list of per-teacher time summaries from the "list" array. Each element is delegated to
 * TXETeacherCourseTimeModel.modelWithJson. The list is created before validation, so it is empty,
 * never null, when the input is rejected or the array is missing or empty.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXETeacherCourseTimeListModel extends TXDataModel {

    /**
     * The simple class name is the cache key, so renaming the class changes the key.
     */
    public static final String CACHE_KEY = TXETeacherCourseTimeListModel.class.getSimpleName();

    public List<TXETeacherCourseTimeModel> list;

    public static TXETeacherCourseTimeListModel modelWithJson(JsonElement json) {
        TXETeacherCourseTimeListModel model = new TXETeacherCourseTimeListModel();
        model.list = new ArrayList<>();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        JsonArray listArray = JsonUtils.getJsonArray(jo, "list");
        if (listArray != null && listArray.size() > 0) {
            for (JsonElement element : listArray) {
                model.list.add(TXETeacherCourseTimeModel.modelWithJson(element));
            }
        }
        return model;
    }
}
