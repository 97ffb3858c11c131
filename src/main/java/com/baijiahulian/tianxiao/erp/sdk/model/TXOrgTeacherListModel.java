/*
 * Wraps the array under the key list as a list of teacher models, building each one with
 * TXEOrgTeacherModel.modelWithJson in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXOrgTeacherListModel extends TXDataModel {

    public List<TXEOrgTeacherModel> list;

    public static TXOrgTeacherListModel modelWithJson(JsonElement jsonElement) {
        TXOrgTeacherListModel model = new TXOrgTeacherListModel();
        // The list is created before any check, so callers always get a non-null list. It is empty
        // when the element is invalid or the array is absent or empty.
        model.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject data = jsonElement.getAsJsonObject();
            if (isValidJson(data)) {
                JsonArray array = JsonUtils.getJsonArray(data, "list");
                if (array != null && array.size() > 0) {
                    for (JsonElement item : array) {
                        // One model is added per array element, so an array of three entries gives
                        // a list of three teachers.
                        model.list.add(TXEOrgTeacherModel.modelWithJson(item));
                    }
                }

            }
        }
        return model;
    }
}
