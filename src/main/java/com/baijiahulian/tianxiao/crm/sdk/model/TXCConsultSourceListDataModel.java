/*
 * Parses the "list" array of a JSON object into Data items that serve as filter options. The list
 * is created before any check, so it is empty rather than null when the input is rejected or the
 * array is absent or empty.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCConsultSourceListDataModel extends TXCDataModel {
    public ArrayList<Data> list;

    /**
     * 填充数据
     */
    public static TXCConsultSourceListDataModel modelWithJson(JsonElement json) {
        TXCConsultSourceListDataModel model = new TXCConsultSourceListDataModel();
        model.list = new ArrayList<>();
        if (!isValidJson(json)) {
            return model;
        }
        JsonArray array = JsonUtils.getJsonArray(json.getAsJsonObject(), "list");
        if (array == null || array.size() <= 0) {
            return model;
        }
        for (int i = 0; i < array.size(); i++) {
            Data data = Data.modelWithJson(JsonUtils.getArrayElement(array, i));
            model.list.add(data);
        }
        return model;
    }

    /**
     * Maps id to the filter id, label to the title and systemId to the type; sort and isPaused are
     * parsed but visible only inside the package.
     */
    public static class Data extends TXFilterDataModel {
        public long id;
        public String label;
        int sort;
        int isPaused;
        int systemId;

        @Override
        public String getTitle() {
            return label;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public int getType() {
            return systemId;
        }

        public static Data modelWithJson(JsonElement json) {
            // When the JSON is rejected the Java defaults stay, so id is 0 and label null, unlike
            // the -1 and empty string used for absent keys.
            Data data = new Data();
            if (isValidJson(json)) {
                JsonObject object = json.getAsJsonObject();
                data.id = JsonUtils.getLong(object, "id", -1L);
                data.label = JsonUtils.getString(object, "label", "");
                data.isPaused = JsonUtils.getInt(object, "isPaused", 0);
                data.systemId = JsonUtils.getInt(object, "systemId", -1);
                data.sort = JsonUtils.getInt(object, "sort", 0);
            }
            return data;
        }
    }
}
