/*
 * Parses a list of to-do student entries from the JSON key "list", each object through
 * TXCToDoStudentModel.modelWithJson. The list is assigned before validation, so it is never null,
 * only empty for invalid input or a missing array.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCToDoStudentListModel extends TXCDataModel {
    public List<TXCToDoStudentModel> list;

    public static TXCToDoStudentListModel modelWithJson(JsonElement jsonElement) {
        TXCToDoStudentListModel m = new TXCToDoStudentListModel();
        List<TXCToDoStudentModel> studentList = new ArrayList<>();
        m.list = studentList;
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        if (!isValidJson(dataObject)) return m;

        JsonArray list = JsonUtils.getJsonArray(dataObject, "list");
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JsonObject jsonObject = JsonUtils.getJsonObject(list, i);
                // Elements that getJsonObject returns as null are skipped, so the list can be
                // shorter than the array.
                if (jsonObject == null) continue;
                TXCToDoStudentModel student = TXCToDoStudentModel.modelWithJson(jsonObject);
                studentList.add(student);
            }
        }
        return m;

    }

}
