/*
 * Parses a list of enrollable courses from the "list" array, turning each item into a
 * TXEEnrollCourseModel in array order. The list is created before validation, so a rejected
 * element or a missing array gives an empty list rather than null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXEEnrollCourseListModel extends TXDataModel {

    public List<TXEEnrollCourseModel> list;

    public static TXEEnrollCourseListModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollCourseListModel model = new TXEEnrollCourseListModel();
        // Unlike the backup model, there is no cap here; every array item is added.
        model.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                JsonArray array = JsonUtils.getJsonArray(jsonObject, "list");
                if (array != null) {
                    for (int i = 0; i < array.size(); i++)
                        model.list.add(TXEEnrollCourseModel.modelWithJson(array.get(i)));
                }
            }
        }
        return model;
    }

}
