/*
 * Splits the to-do list into unexpired and expired groups parsed from JSON, each element through
 * TXCToDoModel.modelWithJson, and records the expired list's page number. Unlike the other list
 * models here, each list is created only when its array key is present. A missing key leaves that
 * list null while an empty array gives an empty list, so callers must check for null.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCToDoListModel extends TXCDataModel {
    public List<TXCToDoModel> unexpired;
    public List<TXCToDoModel> expired;
    public int expiredListPageNum;

    public static TXCToDoListModel modelWithJson(JsonElement jsonElement) {
        TXCToDoListModel m = new TXCToDoListModel();
        if (!isValidJson(jsonElement)) return m;
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) return m;

        // expiredListPageNum is 0 when the key is absent, and also when the element is invalid
        // because it is never set then.
        m.expiredListPageNum = JsonUtils.getInt(object, "expiredListPageNum", 0);
        JsonArray unexpiredArr = JsonUtils.getJsonArray(object, "unexpired");
        if (unexpiredArr != null) {
            m.unexpired = new ArrayList<>();
            for (int i = 0; i < unexpiredArr.size(); i++) {
                JsonObject data = JsonUtils.getJsonObject(unexpiredArr, i);
                TXCToDoModel model = TXCToDoModel.modelWithJson(data);
                m.unexpired.add(model);
            }

        }

        JsonArray expiredArr = JsonUtils.getJsonArray(object, "expired");
        if (expiredArr != null) {
            m.expired = new ArrayList<>();
            for (int i = 0; i < expiredArr.size(); i++) {
                JsonObject data = JsonUtils.getJsonObject(expiredArr, i);
                TXCToDoModel model = TXCToDoModel.modelWithJson(data);
                m.expired.add(model);
            }
        }

        return m;

    }


}
