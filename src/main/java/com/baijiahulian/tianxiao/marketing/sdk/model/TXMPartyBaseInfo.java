/*
 * Reports how many marketing activities exist along with the caps for the free and paid versions,
 * parsed from JSON with a fallback cap of 5 for each when the keys are missing.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXMPartyBaseInfo extends TXMDataModel {

    @SerializedName("activityTotal") public int partyCount;
    @SerializedName("mostActivityTotalForFreeVersion") public int partyMaxCountForFree;
    @SerializedName("mostActivityTotalForPayVersion") public int partyMaxCountForPaid;

    public static TXMPartyBaseInfo modelWithJson(JsonElement json) {
        TXMPartyBaseInfo model = new TXMPartyBaseInfo();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.partyCount = JsonUtils.getInt(jsonObject, "activityTotal", 0);
            model.partyMaxCountForFree = JsonUtils.getInt(jsonObject, "mostActivityTotalForFreeVersion", 5);
            model.partyMaxCountForPaid = JsonUtils.getInt(jsonObject, "mostActivityTotalForPayVersion", 5);
        }
        return model;
    }

    /**
     * Checks only the free-version cap: with partyCount 5 and partyMaxCountForFree 5 it returns
     * true; if the JSON was rejected, all three fields stay 0, so 0 >= 0 also returns true.
     */
    public boolean isReachedLimit() {
        return partyCount >= partyMaxCountForFree;
    }
}
