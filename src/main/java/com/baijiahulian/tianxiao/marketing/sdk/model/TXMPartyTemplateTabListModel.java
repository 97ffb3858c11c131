/*
 * Turns one template tab entry from JSON into an enum type id, a name and a flag.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMPartyTemplateTabListModel extends TXMDataModel {

    public TXMConstant.TXMPartyTemplateType typeId;
    public String name;
    public String flag;

    public static TXMPartyTemplateTabListModel modelWithJson(JsonElement elem) {
        TXMPartyTemplateTabListModel model = new TXMPartyTemplateTabListModel();
        JsonObject json = elem.getAsJsonObject();
        // Unlike the other models, there is no isValidJson check, so all three fields are set on
        // every call. An absent typeId passes 0 to TXMPartyTemplateType.valueOf.
        model.typeId = TXMConstant.TXMPartyTemplateType.valueOf(JsonUtils.getInt(json, "typeId", 0));
        model.name = JsonUtils.getString(json, "name", "");
        model.flag = JsonUtils.getString(json, "flag", "");

        return model;
    }
}
