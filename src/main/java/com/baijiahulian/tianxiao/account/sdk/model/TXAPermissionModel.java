/*
 * Parses one permission entry into a type and a tag; canUse decides whether the tag is kept in a
 * model's permission list.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXAPermissionModel extends TXADataModel {

    //type 0是可以,1是不可以
    static private final int TYPE_USABLE = 0;
    static private final int TYPE_UNUSABLE = 1;

    public int type;
    public Long tag;

    public static TXAPermissionModel modelWithJson(JsonElement json) {
        TXAPermissionModel model = new TXAPermissionModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();

        // A missing type defaults to unusable, so such an entry is dropped by callers that check
        // canUse.
        model.type = JsonUtils.getInt(obj, "type", TYPE_UNUSABLE);
        // The long is boxed into Long. A missing tag becomes 0, and for invalid JSON the tag stays
        // null.
        model.tag = JsonUtils.getLong(obj, "tag", 0);
        return model;
    }

    public boolean canUse() {
        return type == TYPE_USABLE;
    }
}
