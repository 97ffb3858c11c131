/*
 * Parses a roster response whose list array holds one enrolment roster entry per element, each
 * converted by TXEEnrollRosterModel.modelWithJson in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 花名册列表（每个学生安排的课程排班）
 */
public class TXERosterListModel extends TXDataModel {


    public List<TXEEnrollRosterModel> list;

    public static TXERosterListModel modelWithJson(JsonElement json) {
        TXERosterListModel model = new TXERosterListModel();
        // Created before validation, so list is non-null on every return path, including invalid
        // input.
        model.list = new ArrayList<>();
        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;
        model.list = new ArrayList<>();
        JsonArray jArray = JsonUtils.getJsonArray(jsonObject, "list");
        // When getJsonArray gives null, the model keeps its empty list.
        if (jArray != null) {
            for (int j = 0; j < jArray.size(); j++) {
                model.list.add(TXEEnrollRosterModel.modelWithJson(jArray.get(j)));
            }
        }
        return model;
    }

}
