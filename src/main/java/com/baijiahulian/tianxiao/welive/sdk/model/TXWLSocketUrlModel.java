/*
 * Extracts the socket url from the "ccUrl" key of a JSON object. When input fails isValidJson the
 * url stays null, while the fallback for a parsed object is an empty string, so callers should
 * check for both null and empty.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLSocketUrlModel extends TXDataModel {

    @SerializedName("ccUrl")
    public String url;

    public TXWLSocketUrlModel() {
    }

    public static TXWLSocketUrlModel modelWithJson(JsonElement json) {
        TXWLSocketUrlModel model = new TXWLSocketUrlModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.url = JsonUtils.getString(jsonObject, "ccUrl", "");
        }

        return model;
    }
}
