/*
 * Collects the ids of recalled messages from a JSON object's "list" array, keeping only ids of
 * zero or more. The list field stays null when input is invalid or the array is missing or empty,
 * so callers must check it for null.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXWLRecallMessageListResultModel extends TXDataModel {

    public List<Long> recallMessageIdList;

    public TXWLRecallMessageListResultModel() {
    }

    public static TXWLRecallMessageListResultModel modelWithJson(JsonElement json) {
        TXWLRecallMessageListResultModel model = new TXWLRecallMessageListResultModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            JsonArray listJsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            if (listJsonArray != null && listJsonArray.isJsonArray() && listJsonArray.size() > 0) {
                model.recallMessageIdList = new ArrayList<>(listJsonArray.size());
                int size = listJsonArray.size();

                for (int i = 0; i < size; i++) {
                    // The fallback passed here is -1, so any entry that yields it, and any
                    // negative id, is dropped by the check below: values 5, -3, 7 give the list
                    // [5, 7].
                    Long id = JsonUtils.getLong(listJsonArray, i, -1);

                    if (id >= 0) {
                        model.recallMessageIdList.add(id);
                    }
                }
            }
        }

        return model;
    }
}
