/*
 * Parses a course-table JSON response into a model holding two lists. modelWithJson creates both
 * lists before any validity check, so callers get non-null lists even for invalid input. Only the
 * "list" array is read, and each element becomes a TXECourseTableItemModel in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCourseTableListModel extends TXDataModel {
    public List<TXCourseTableItemModel> models;
    public List<TXECourseTableItemModel> list;

    public static TXCourseTableListModel modelWithJson(JsonElement json) {
        TXCourseTableListModel model = new TXCourseTableListModel();
        model.list = new ArrayList<>();
        model.models = new ArrayList<>();

        if (!TXDataModel.isValidJson(json)) return model;

        JsonObject jsonObject = json.getAsJsonObject();
        if (TXDataModel.isValidJson(jsonObject)) {
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "list");
            // A missing or empty "list" array leaves model.list empty rather than null.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    TXECourseTableItemModel itemModel = TXECourseTableItemModel.modelWithJson(JsonUtils.getJsonObjectAt(array, i));
                    model.list.add(itemModel);
                }
            }
        }

        return model;
    }
}
