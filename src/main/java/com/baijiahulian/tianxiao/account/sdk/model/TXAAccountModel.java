/*
 * Holds one account role of the logged-in user and builds it from a JSON object through
 * modelWithJson. Each field is read through JsonUtils with a default of 0 or an empty string. The
 * permission array is reduced to a list of usable tag ids by passing each entry through
 * TXAPermissionModel and keeping only those whose canUse is true. hasMasterRole, isLoginRole,
 * isSelected and showCampusSwitch are not touched by modelWithJson and keep their Java defaults.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXAAccountModel extends TXDataModel {

    public int role;
    public boolean hasMasterRole;
    public String roleName;

    public boolean isLoginRole;
    public long userId;

    /**
     * Gson maps this from "id", but modelWithJson reads it from "roleId".
     */
    @SerializedName("id")
    public long subId;

    public long userNumber;
    public String shortName;
    public String city;
    public String homePage;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("mobile")
    public String mobile;

    public String hotLine;
    /**
     * Starts as the current time and is replaced by the JSON "createTime" whenever the JSON is
     * valid.
     */
    public DateValue createTime;
    public boolean isSelected;
    public int studentCount;
    public String avatar;

    @SerializedName("roleAvatar")
    public String subAvatarUrl;

    @SerializedName(value = "authToken")
    public String authToken;
    //权限列表
    @SerializedName(value = "hasPermissions")
    public List<Long> usablePermissionList;

    //校区数据：机构slogan、校区icon、校区名
    public String orgSlogan;
    public String generalOrgName;
    public String generalOrgLogoUrl;

    //数据账户类型
    public int dataAccountType;
    //名片信息未填写时显示名片设置
    public boolean showOrgCardSetting;
    //是否显示校区切换
    public boolean showCampusSwitch;

    /**
     * For null or JsonNull input, returns a model whose permission list is empty (not null) and
     * whose createTime is now.
     */
    public static TXAAccountModel modelWithJson(JsonElement json) {
        TXAAccountModel model = new TXAAccountModel();
        model.usablePermissionList = new ArrayList<>();
        model.createTime = new DateValue(new Date());
        if (!isValidJson(json)) {
            return model;
        }
        JsonObject obj = json.getAsJsonObject();

        model.userNumber = JsonUtils.getLong(obj, "user_number", 0);
        model.hotLine = JsonUtils.getString(obj, "hotline", "");
        model.authToken = JsonUtils.getString(obj, "auth_token", "");
        model.shortName = JsonUtils.getString(obj, "short_name", "");
        model.userId = JsonUtils.getLong(obj, "user_id", 0);
        model.avatar = JsonUtils.getString(obj, "avatar", "");
        model.homePage = JsonUtils.getString(obj, "home_page", "");
        model.dataAccountType = JsonUtils.getInt(obj, "dataAccountType", 0);

        model.role = JsonUtils.getInt(obj, "type", 0);
        model.city = JsonUtils.getString(obj, "locationCity", "");
        // A missing "createTime" yields DateValue(0), not the current time.
        model.createTime = new DateValue(JsonUtils.getLong(obj, "createTime", 0));
        model.studentCount = JsonUtils.getInt(obj, "studentCount", 0);
        model.nickName = JsonUtils.getString(obj, "nickName", "");
        model.subAvatarUrl = JsonUtils.getString(obj, "roleAvatar", "");
        model.subId = JsonUtils.getLong(obj, "roleId", 0);
        model.orgSlogan = JsonUtils.getString(obj, "orgSlogan", "");
        model.generalOrgLogoUrl = JsonUtils.getString(obj, "orgLogo", "");
        model.generalOrgName = JsonUtils.getString(obj, "initOrgName", "");
        model.mobile = JsonUtils.getString(obj, "mobile", "");
        model.roleName = JsonUtils.getString(obj, "roleName", "");

        int status = JsonUtils.getInt(obj, "infoFillStatus", 0);
        // A status of 0, or a missing field, means the org card is unfilled, so the setting entry
        // is shown; status 1 hides it.
        model.showOrgCardSetting = (status == 0);

        // A role without its own avatar falls back to the account avatar.
        if (TextUtils.isEmpty(model.subAvatarUrl)) {
            model.subAvatarUrl = model.avatar;
        }
        model.usablePermissionList = new ArrayList<>();
        JsonArray array = JsonUtils.getJsonArray(obj, "hasPermissions");
        // Skips permissions when the key is absent or the value is not an array.
        if (array != null && array.isJsonArray()) {
            for (int i = 0; i < array.size(); i++) {
                TXAPermissionModel permission = TXAPermissionModel.modelWithJson(array.get(i));
                // Keeps only usable entries, e.g. [{type:0,tag:5},{type:1,tag:6}] gives [5].
                if (permission.canUse()) {
                    model.usablePermissionList.add(permission.tag);
                }
            }
        }

        return model;
    }

    /**
     * Shown unless the account has the master role with a role other than 1; e.g. hasMasterRole
     * true with role 2 gives false.
     */
    public boolean showRoleTag() {
        return !hasMasterRole || role == 1;
    }

}
