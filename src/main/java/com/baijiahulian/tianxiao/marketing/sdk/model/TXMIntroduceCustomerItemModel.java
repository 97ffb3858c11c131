/*
 * Parses a customer view with two lists, the available gifts and the referral records. Each array
 * element is handed to the element model's own modelWithJson.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXMIntroduceCustomerItemModel extends TXMDataModel {

    /**
     * null when the "gifts" key is absent or the JSON is invalid; an empty list when the array is
     * present but empty.
     */
    public List<TXMIntroduceGiftModel> gifts;
    public List<TXMIntroduceCustomRecordModel> records;

    public static TXMIntroduceCustomerItemModel modelWithJson(JsonElement elememt) {
        TXMIntroduceCustomerItemModel model = new TXMIntroduceCustomerItemModel();
        // Guards against null or non-object input before getAsJsonObject, which would throw
        // otherwise.
        JsonObject json = elememt != null && elememt.isJsonObject() ? elememt.getAsJsonObject() : null;
        if (json != null && isValidJson(json)) {
            JsonArray giftsJson = JsonUtils.getJsonArray(json, "gifts");
            if (giftsJson != null) {
                model.gifts = new ArrayList<>();
                // Keeps array order; each element is parsed on its own, so an odd element yields
                // whatever the gift parser returns for it instead of stopping the loop.
                for (int i = 0; i < giftsJson.size(); i++) {
                    model.gifts.add(TXMIntroduceGiftModel.modelWithJson(giftsJson.get(i)));
                }
            }
            JsonArray recordsJson = JsonUtils.getJsonArray(json, "records");
            if (recordsJson != null) {
                model.records = new ArrayList<>();
                for (int i = 0; i < recordsJson.size(); i++) {
                    model.records.add(TXMIntroduceCustomRecordModel.modelWithJson(recordsJson.get(i)));
                }
            }
        }
        return model;
    }

}
