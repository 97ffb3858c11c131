/*
 * Parses the list of student status entries from the JSON key "list", passing each element through
 * TXCStudentStatusModel.modelWithJson and keeping array order. The list is allocated before
 * validation, so it is never null, only empty for invalid input or a missing array.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCStudentStatusListModel extends TXDataModel {

    /**
     * The cache key is the simple class name, "TXCStudentStatusListModel".
     */
    public static final String CACHE_KEY = TXCStudentStatusListModel.class.getSimpleName();
    public ArrayList<TXCStudentStatusModel> list;

    public static TXCStudentStatusListModel modelWithJson(JsonElement jsonElement) {
        TXCStudentStatusListModel m = new TXCStudentStatusListModel();
        m.list = new ArrayList<>();
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        JsonArray array = JsonUtils.getJsonArray(dataObject, "list");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = JsonUtils.getJsonObject(array, i);
                TXCStudentStatusModel student = TXCStudentStatusModel.modelWithJson(object);
                m.list.add(student);
            }
        }
        return m;
    }
}
