/*
 * Holds one sub-account role, filled either by Gson through the SerializedName keys or by the
 * hand-written modelWithJson factory. The factory fills only the role's own fields. The
 * account-level fields from avatar through userNumber are copied in by TXAccountModel after
 * parsing. Permissions are reduced to a list of tags taken from the entries that report they can
 * be used.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 子账号model
 */
public class TXARoleModel extends TXADataModel {

    @SerializedName("id")
    public long subId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("roleAvatar")
    public String subAvatarUrl;

    @SerializedName("type")
    public int type;

    @SerializedName("role")
    public int role;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("authToken")
    public String authToken;

    @SerializedName("hasPermissions")
    public List<Long> usablePermissionList;

    public String avatar;

    public String shortName;

    public List<TXARoleModel> hasRoles;

    public long userId;

    public int dataAccountType;

    public String homePage;

    public long userNumber;


    public static TXARoleModel modelWithJson(JsonElement json) {
        TXARoleModel model = new TXARoleModel();
        // If the check fails, a new model with default field values is returned, so callers always
        // get a non-null object with a null permission list.
        if (isValidJson(json)) {
            JsonObject obj = json.getAsJsonObject();
            model.subId = JsonUtils.get(obj, "id", 0l);
            model.mobile = JsonUtils.get(obj, "mobile", "");
            // The factory stores the JSON type key into role and never sets type, so type stays 0
            // after this call.
            model.role = JsonUtils.get(obj, "type", 0);//基本权限
            model.nickName = JsonUtils.get(obj, "nickName", "");
            model.authToken = JsonUtils.get(obj, "auth_token", "");
            model.subAvatarUrl = JsonUtils.get(obj, "roleAvatar", "");
            model.usablePermissionList = new ArrayList<Long>();//使用权限
            if (obj.has("hasPermissions")) {
                JsonArray arr = JsonUtils.getArray(obj, "hasPermissions");
                if (arr != null) {
                    for (int i = 0; i < arr.size(); i++) {
                        TXAPermissionModel permissionModel = TXAPermissionModel.modelWithJson(arr.get(i));
                        // Only permissions whose canUse returns true contribute their tag, and the
                        // rest are dropped, so the list can be empty even when hasPermissions has
                        // entries.
                        if (permissionModel.canUse())
                            model.usablePermissionList.add(permissionModel.tag);
                    }
                }
            }
        }
        return model;
    }

}
