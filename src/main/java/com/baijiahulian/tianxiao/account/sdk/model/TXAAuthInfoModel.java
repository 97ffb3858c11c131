/*
 * Parses the user's role, role name, version name and usable permission tags from JSON.
 * Permissions are filtered with TXAPermissionModel.canUse into a list that is always non-null.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXAAuthInfoModel extends TXADataModel {

    public List<Long> usablePermissionList;
    /**
     * Gson reads this from "role", and modelWithJson reads the same key.
     */
    @SerializedName("role")
    public int userRole;
    @SerializedName("roleName")
    public String userTypeName;
    @SerializedName("vipName")
    public String versionName;

    public static TXAAuthInfoModel modelWithJson(JsonElement json) {
        TXAAuthInfoModel model = new TXAAuthInfoModel();
        model.usablePermissionList = new ArrayList<>();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();

        model.userRole = JsonUtils.getInt(obj, "role", 0);
        model.userTypeName = JsonUtils.getString(obj, "roleName", "");
        model.versionName = JsonUtils.getString(obj, "vipName", "");

        JsonArray array = JsonUtils.getJsonArray(obj, "hasPermissions");
        // Only null is checked here, without the isJsonArray test the account model applies.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                TXAPermissionModel permission = TXAPermissionModel.modelWithJson(array.get(i));
                if (permission.canUse()) {
                    model.usablePermissionList.add(permission.tag);
                }
            }
        }
        return model;
    }
}
