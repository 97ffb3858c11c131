/*
 * Parses one page of reward money: the count, total amount, page number, a more-pages flag, and a
 * list of entries. Each entry is parsed by the entry model's modelWithJson.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMIntroduceMoneyItemModel extends TXMDataModel {

    public int count;
    public double totalAmount;
    public List<TXMIntroduceMoneyModel> list;
    public int pageNum;
    /**
     * Kept as the raw int from "hasMore", with 0 when missing; it is not turned into a boolean
     * here.
     */
    public int hasMore;

    public static TXMIntroduceMoneyItemModel modelWithJson(JsonElement elememt) {
        TXMIntroduceMoneyItemModel model = new TXMIntroduceMoneyItemModel();
        // Guards against null or non-object input before getAsJsonObject, which would throw
        // otherwise.
        JsonObject json = elememt != null && elememt.isJsonObject() ? elememt.getAsJsonObject() : null;
        if (json != null && isValidJson(json)) {
            model.count = JsonUtils.getInt(json, "count", 0);
            // Read as a double, with 0d when missing.
            model.totalAmount = JsonUtils.getDouble(json, "totalAmount", 0d);
            model.pageNum = JsonUtils.getInt(json, "pageNum", 0);
            model.hasMore = JsonUtils.getInt(json, "hasMore", 0);

            // list stays null when "list" is absent or the JSON is invalid, and is an empty list
            // when the array is empty; array order is kept.
            JsonArray listJson = JsonUtils.getJsonArray(json, "list");
            if (listJson != null) {
                model.list = new ArrayList<>();
                for (int i = 0; i < listJson.size(); i++) {
                    model.list.add(TXMIntroduceMoneyModel.modelWithJson(listJson.get(i)));
                }
            }
        }
        return model;
    }

}
