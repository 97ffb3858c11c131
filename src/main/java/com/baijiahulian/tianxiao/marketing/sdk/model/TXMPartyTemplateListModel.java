package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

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
        model.id = JsonUtils.getLong(json, "id", 0L);
        model.templateId = JsonUtils.getLong(json, "templateId", model.id);
        model.templateType = JsonUtils.getInt(json, "templateType", 0);
        model.name = JsonUtils.getString(json, "name", "");
        model.description = JsonUtils.getString(json, "desc", "");
        model.url = JsonUtils.getString(json, "url", "");
        model.thumbNail = JsonUtils.getString(json, "thumbNail", "");
        model.amountOfUsage = JsonUtils.getInt(json, "amountOfUsage", 0);
        model.hasPermition = JsonUtils.getInt(json, "hasPermition", 1);
        return model;
    }
}
