/*
 * Parses experience extras: user count, expiry flag and guide URL.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXAExperienceExtraInfoModel extends TXADataModel {

    @SerializedName("fellows")
    public int useCount;
    @SerializedName("isExpired")
    public boolean isExpired;
    @SerializedName("guideUrl")
    public String guideUrl;

    public static TXAExperienceExtraInfoModel modelWithJson(JsonElement json) {
        TXAExperienceExtraInfoModel model = new TXAExperienceExtraInfoModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();

        model.useCount = JsonUtils.getInt(obj, "fellows", 0);
        // The server sends expiry as an int, and any nonzero value means expired. A missing field
        // means not expired.
        model.isExpired = JsonUtils.getInt(obj, "isExpired", 0) != 0;
        model.guideUrl = JsonUtils.getString(obj, "guideUrl", "");
        return model;
    }

}
