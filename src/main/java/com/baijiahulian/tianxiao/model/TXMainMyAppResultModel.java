/*
 * Parses the "list" array into TXMainWorkAppModel entries in array order; list is never null
 * afterwards.
 */
package com.baijiahulian.tianxiao.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMainMyAppResultModel extends TXBaseDataModel {

    public List<TXMainWorkAppModel> list;

    public static TXMainMyAppResultModel modelWithJson(JsonElement json) {
        TXMainMyAppResultModel model = new TXMainMyAppResultModel();
        model.list = new ArrayList<>();
        if (isValidJson(json)) {
            JsonArray jsonArray = JsonUtils.getJsonArray(json.getAsJsonObject(), "list");
            if (null != jsonArray) {
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    // Every element is added, including null ones, which become models with
                    // groupId 0 and null strings, so the size matches the array.
                    model.list.add(TXMainWorkAppModel.modelWithJson(jsonArray.get(i)));
                }
            }
        }
        return model;
    }


}
