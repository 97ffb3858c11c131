/*
 * Wraps a "list" array of schedule-recipient entries, each parsed by
 * TXCourseSendScheduleModel.modelWithJson. The list is created first, so it is empty rather than
 * null when the input is rejected or the key is absent.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCourseSendSingleScheduleListModel extends TXDataModel {
    public List<TXCourseSendScheduleModel> list;

    public static TXCourseSendSingleScheduleListModel modelWithJson(JsonElement jsonElement) {
        TXCourseSendSingleScheduleListModel o = new TXCourseSendSingleScheduleListModel();
        o.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                JsonArray array = JsonUtils.getJsonArray( jsonObject, "list");
                if (array != null) {
                    // Every element adds one entry, so a rejected element still adds an entry with
                    // default values.
                    for (JsonElement e : array) {
                        o.list.add(TXCourseSendScheduleModel.modelWithJson(e));
                    }
                }
            }
        }

        return o;
    }
}
