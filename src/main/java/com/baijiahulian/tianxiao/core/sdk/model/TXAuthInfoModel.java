/*
 * Builds a role and permission summary from a JSON object, keeping only the tags of permission
 * entries whose type marks them usable.
 */
package com.baijiahulian.tianxiao.core.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXAuthInfoModel extends TXDataModel {
    /**
     * These Gson key names must match the keys modelWithJson reads by hand, since both paths fill
     * the same fields.
     */
    @SerializedName("vipName")
    public String versionName; // 校区版本
    @SerializedName("roleName")
    public String userTypeName; // 用户角色名称
    @SerializedName("role")
    public int userRole;    // 用户角色
    public List<Long> usablePermissionList = new ArrayList<>();    // 可用权限列表

    public static TXAuthInfoModel modelWithJson(JsonElement obj) {
        TXAuthInfoModel model = new TXAuthInfoModel();
        // If isValidJson rejects obj, the model keeps Java defaults: role 0, null names and an
        // empty permission list.
        if (isValidJson(obj)) {
            JsonObject jsonObject = obj.getAsJsonObject();
            model.userRole = JsonUtils.getInt(jsonObject, "role", 0);
            model.userTypeName = JsonUtils.getString(jsonObject, "roleName", "");
            model.versionName = JsonUtils.getString(jsonObject, "vipName", "");

            // Example: [{"tag":5,"type":0},{"tag":7,"type":1}] yields [5]; a null array leaves the
            // list empty.
            JsonArray permissions = JsonUtils.getJsonArray(jsonObject, "hasPermissions");
            if (permissions != null) {
                for (int i = 0; i < permissions.size(); i++) {
                    TXPermissionModel permission = TXPermissionModel.modelWithJson(permissions.get(i));
                    if (permission.canUse()) {
                        model.usablePermissionList.add(permission.tag);
                    }
                }
            }
        }
        return model;
    }
}
