package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

public class TXMPartyItemModel extends TXMDataModel {

    public long partyId;
    public String partyName;
    public int visitCount;
    public int enrollCount;

    public int status;
    public long updateTime;
    public long templateId;
    public int templateType;

    /**
     * If isValidJson(json) is false, every field keeps its Java default. Missing keys become 0 or
     * "".
     */
    public static TXMPartyItemModel modelWithJson(JsonElement elem) {
        TXMPartyItemModel model = new TXMPartyItemModel();
        JsonObject json = elem.getAsJsonObject();
        if (isValidJson(json)) {
            model.partyId = JsonUtils2.getLong(json, "id", 0L);
            model.partyName = JsonUtils2.getString(json, "name", "");
            // visitCount is read from the "browseCount" key.
            model.visitCount = JsonUtils2.getInt(json, "browseCount", 0);
            model.enrollCount = JsonUtils2.getInt(json, "enrollCount", 0);
            model.status = JsonUtils2.getInt(json, "status", 0);
            model.updateTime = JsonUtils2.getLong(json, "updateTime", 0L);
            // The int read is widened to the long field.
            model.templateId = JsonUtils2.getInt(json, "templateId", 0);
            model.templateType = JsonUtils2.getInt(json, "templateTypeId", 0);
        }

        return model;
    }
}
