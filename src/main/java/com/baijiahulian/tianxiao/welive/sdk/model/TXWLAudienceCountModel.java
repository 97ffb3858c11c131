/*
 * Builds an audience tally from a JSON element: a total count and a count read from the
 * "hasMobileCount" key. The factory fills a freshly constructed model, so when the input fails
 * isValidJson both counts stay at zero, which is also the fallback passed to JsonUtils.getInt for
 * each key.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLAudienceCountModel extends TXDataModel {

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("hasMobileCount")
    public int mobileCount;

    public TXWLAudienceCountModel(){}

    public static TXWLAudienceCountModel modelWithJson(JsonElement json){
        TXWLAudienceCountModel model = new TXWLAudienceCountModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.totalCount = JsonUtils.getInt(jsonObject, "totalCount", 0);
            model.mobileCount = JsonUtils.getInt(jsonObject, "hasMobileCount", 0);
        }

        return model;
    }
}
