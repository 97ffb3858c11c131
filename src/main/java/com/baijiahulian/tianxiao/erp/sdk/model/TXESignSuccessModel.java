/*
 * Parses a sign result into lesson entries, built by TXESignSuccessLessonModel, and a list of
 * failed students, built by TXESignStudentModel. Both lists are created before validation, so they
 * are empty rather than null when the input is rejected. Each array element yields exactly one
 * entry, in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXESignSuccessModel extends TXDataModel {

    public List<TXESignSuccessLessonModel> list;
    public List<TXESignStudentModel> failedStudentList;


    public static TXESignSuccessModel modelWithJson(JsonElement json) {
        TXESignSuccessModel model = new TXESignSuccessModel();
        model.list = new ArrayList<>();
        model.failedStudentList = new ArrayList<>();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        JsonArray listArray = JsonUtils.getJsonArray(jo, "list");
        if (listArray != null && listArray.size() > 0) {
            // The indexed loop here and the for-each loop below behave the same way: one entry per
            // element, in order.
            for (int i = 0; i < listArray.size(); i++) {
                model.list.add(TXESignSuccessLessonModel.modelWithJson(listArray.get(i)));
            }
        }

        JsonArray failedStudentArray = JsonUtils.getJsonArray(jo, "failedStudentList");
        if (failedStudentArray != null && failedStudentArray.size() > 0) {
            for (JsonElement element : failedStudentArray) {
                model.failedStudentList.add(TXESignStudentModel.modelWithJson(element));
            }
        }
        return model;
    }
}
