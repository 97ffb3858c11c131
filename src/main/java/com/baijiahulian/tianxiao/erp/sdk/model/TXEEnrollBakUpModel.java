/*
 * Builds a backup record from a JSON object: a remark string plus at most six picture entries,
 * each parsed by TXEEnrollBakupPicModel.modelWithJson. modelWithJson never returns the list as
 * null, so callers can iterate it even when isValidJson rejects the input.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXEEnrollBakUpModel extends TXDataModel {

    /**
     * Cap on picture entries kept from the "list" array; items past it are ignored.
     */
    private static final int MAX_COUNT = 6;

    public String remark;
    public List<TXEEnrollBakupPicModel> list;

    public static TXEEnrollBakUpModel modelWithJson(JsonElement jsonElement) {
        TXEEnrollBakUpModel model = new TXEEnrollBakUpModel();
        model.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.remark = JsonUtils.getString(jsonObject, "remark", "");
                JsonArray array = JsonUtils.getJsonArray(jsonObject, "list");
                if (array != null) {
                    model.list = new ArrayList<>();
                    // For example, an array of 9 items gives count 6 and items 6 through 8 are
                    // dropped, while 4 items gives count 4.
                    int count = array.size() <= MAX_COUNT ? array.size() : MAX_COUNT;
                    for (int i = 0; i < count; i++)
                        model.list.add(TXEEnrollBakupPicModel.modelWithJson(array.get(i)));
                }
            }
        }
        return model;
    }
}
