/*
 * Parses one party list entry from a Gson JSON object, mapping server keys onto differently named
 * fields. If isValidJson rejects the object, the fields keep their Java defaults.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMPartyItemModel extends TXMDataModel {

    public long partyId;
    public String partyName;
    public int visitCount;
    public int enrollCount;

    public int status;
    public long updateTime;
    public long templateId;
    public int templateType;

    public static TXMPartyItemModel modelWithJson(JsonElement elem) {
        TXMPartyItemModel model = new TXMPartyItemModel();
        JsonObject json = elem.getAsJsonObject();
        if (isValidJson(json)) {
            model.partyId = JsonUtils.getLong(json, "id", 0L);
            model.partyName = JsonUtils.getString(json, "name", "");
            // visitCount is filled from the key browseCount.
            model.visitCount = JsonUtils.getInt(json, "browseCount", 0);
            model.enrollCount = JsonUtils.getInt(json, "enrollCount", 0);
            model.status = JsonUtils.getInt(json, "status", 0);
            model.updateTime = JsonUtils.getLong(json, "updateTime", 0L);
            // templateId arrives through getInt and is widened into the long field. templateType
            // comes from the key templateTypeId as a raw int, not as the enum.
            model.templateId = JsonUtils.getInt(json, "templateId", 0);
            model.templateType = JsonUtils.getInt(json, "templateTypeId", 0);
        }

        return model;
    }
}
