/*
 * Parses a list of banks from the "list" array of a JSON object into Data entries that keep the
 * array's order. Each entry has a name, a code and an icon URL.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXEFinanceBankListModel extends TXBaseDataModel {

    public static class Data {
        public String name;
        public String code;
        public String iconUrl;

        public Data(String name, String code, String iconUrl) {
            this.name = name;
            this.code = code;
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Reset again in modelWithJson, so the result's list is never null and is empty when the input
     * is rejected or has no "list".
     */
    public List<Data> list = new ArrayList<>();

    public static TXEFinanceBankListModel modelWithJson(JsonElement data) {
        TXEFinanceBankListModel model = new TXEFinanceBankListModel();
        model.list = new ArrayList<>();

        if (isValidJson(data)) {
            JsonArray array = JsonUtils.getJsonArray(data.getAsJsonObject(), "list");
            if (array == null) {
                return model;
            }
            int len = array.size();
            for (int i = 0; i < len; i ++) {
                JsonElement json = array.get(i);
                // Items that fail the check are skipped, so five array items with one rejected
                // give four entries.
                if (!isValidJson(json)) continue;
                JsonObject itemJson = json.getAsJsonObject();
                String name = JsonUtils.getString(itemJson, "name", "");
                String code = JsonUtils.getString(itemJson, "code", "");
                // The icon comes from the snake_case key "icon_url"; missing keys give "" for all
                // three values.
                String iconUrl = JsonUtils.getString(itemJson, "icon_url", "");
                model.list.add(new Data(name, code, iconUrl));
            }

        }

        return model;
    }


}
