package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

/**
 * One template of a promotion template list (party, luck draw, vote, introduce): its name,
 * preview page, cover picture, usage count and whether the org's version may use it.
 */
public class TXMPartyTemplateListModel extends TXMDataModel {

    private static final int TEMPLATE_NO_ACCESS_PERMISSION = 0;

    public long id;
    public long templateId;
    public int templateType;
    public String name;
    public String description;
    public String url;
    public String thumbNail;
    public int amountOfUsage;
    public int hasPermition;

    public boolean hasPermission() {
        return hasPermition != TEMPLATE_NO_ACCESS_PERMISSION;
    }

    public static TXMPartyTemplateListModel modelWithJson(JsonElement elem) {
        TXMPartyTemplateListModel model = new TXMPartyTemplateListModel();
        if (elem == null || !elem.isJsonObject()) {
            return model;
        }
        JsonObject json = elem.getAsJsonObject();
        model.id = JsonUtils2.getLong(json, "id", 0L);
        model.templateId = JsonUtils2.getLong(json, "templateId", model.id);
        model.templateType = JsonUtils2.getInt(json, "templateType", 0);
        model.name = JsonUtils2.getString(json, "name", "");
        model.description = JsonUtils2.getString(json, "desc", "");
        model.url = JsonUtils2.getString(json, "url", "");
        model.thumbNail = JsonUtils2.getString(json, "thumbNail", "");
        model.amountOfUsage = JsonUtils2.getInt(json, "amountOfUsage", 0);
        model.hasPermition = JsonUtils2.getInt(json, "hasPermition", 1);
        return model;
    }
}
