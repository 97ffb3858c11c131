/*
 * Reads one permission entry's tag and type from JSON; canUse is true only for type 0.
 */
package com.baijiahulian.tianxiao.core.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXPermissionModel extends TXDataModel {
    private static final int TYPE_USABLE = 0;
    private static final int TYPE_UNUSABLE = 1;
    public Long tag = 0L;
    public int type;
    public static TXPermissionModel modelWithJson(JsonElement obj) {
        TXPermissionModel model = new TXPermissionModel();
        if (isValidJson(obj)) {
            JsonObject jsonObject = obj.getAsJsonObject();
            // TYPE_UNUSABLE is the fallback, so an entry without a type is left out of
            // TXAuthInfoModel's usable list.
            model.type = JsonUtils.getInt(jsonObject, "type", TYPE_UNUSABLE);
            model.tag = JsonUtils.getLong(jsonObject, "tag", 0L);
        }
        return model;
    }

    public boolean canUse() {
        return (type == TYPE_USABLE);
    }
}
