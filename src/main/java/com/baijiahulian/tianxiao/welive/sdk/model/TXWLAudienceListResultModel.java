/*
 * Turns a JSON object's "list" array into a list of audience models, handing each element to
 * TXWLAudienceModel.modelWithJson in array order.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXWLAudienceListResultModel extends TXDataModel {

    @SerializedName("list")
    public List<TXWLAudienceModel> audienceList;

    public TXWLAudienceListResultModel() {
    }

    public static TXWLAudienceListResultModel modelWithJson(JsonElement json) {
        TXWLAudienceListResultModel model = new TXWLAudienceListResultModel();

        // The list is created before validation, so callers get an empty, non-null list for
        // invalid input or a missing array and never need a null check.
        model.audienceList = new ArrayList<>();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            JsonArray audienceArray = JsonUtils.getJsonArray(jsonObject, "list");
            // These checks only guard the loop; a malformed element is not skipped, because
            // TXWLAudienceModel.modelWithJson always returns a new model, left at its defaults in
            // that case.
            if (audienceArray != null && !audienceArray.isJsonNull() && audienceArray.isJsonArray()) {
                int size = audienceArray.size();

                for (int i = 0; i < size; i++) {
                    model.audienceList.add(TXWLAudienceModel.modelWithJson(audienceArray.get(i)));
                }
            }
        }

        return model;
    }
}
