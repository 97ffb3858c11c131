/*
 * Parses the "display" flag and reduces it to an experience type of 0 or 1.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXAExperienceDisplayModel extends TXADataModel {

    @SerializedName("display")
    private int display;

    public static TXAExperienceDisplayModel modelWithJson(JsonElement json) {
        TXAExperienceDisplayModel model = new TXAExperienceDisplayModel();
        if (!isValidJson(json)) {
            return model;
        }
        JsonObject obj = json.getAsJsonObject();
        model.display = JsonUtils.getInt(obj, "display", 0);
        return model;
    }

    public int getExperienceType(){
        // Any nonzero display maps to 1, e.g. 3 gives 1. A missing field gives 0.
        return display == 0 ? 0 : 1;
    }
}
