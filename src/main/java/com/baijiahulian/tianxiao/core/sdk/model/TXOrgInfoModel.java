/*
 * Holds an org profile read from a JSON object by modelWithJson. Each key is fetched by hand under
 * the same name its @SerializedName gives, so renaming a key means changing both places. Three
 * integer flags stay private and are exposed only as booleans that test for exactly 1.
 */
package com.baijiahulian.tianxiao.core.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXOrgInfoModel extends TXDataModel {
    @SerializedName("orgAvatar")
    public String orgAvatar;
    @SerializedName("orgId")
    public long orgId;
    @SerializedName("orgNumber")
    public long orgNumber;    // 校区编号
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("shortName")
    public String orgShortName;    // 校区简称
    @SerializedName("homePage")
    public String orgHomePage;     // 机构官网链接
    @SerializedName("hasTianxiaoRole")
    public int hasTianxiaoRole;
    /**
     * Some Java names differ from their JSON keys, e.g. cascadeId is stored in cascadedId and
     * cascadeRoleType in cascadeRole.
     */
    @SerializedName("cascadeId")
    public long cascadedId;     // 级联帐号id
    @SerializedName("cascadeRoleType")
    public int cascadeRole;     // 级联账号的角色
    @SerializedName("cascadeAvatar")
    public String cascadeAvatar;    // 级联账号头像
    @SerializedName("nickName")
    public String nickName;    // 昵称
    @SerializedName("hasMasterRole")
    private int hasMasterRole;
    @SerializedName("infoFillStatus")
    private int infoFillStatus;//0未填写校区名片，1已填写

    // 通用
    @SerializedName("initOrgName")
    public String generalOrgName;
    @SerializedName("orgLogo")
    public String generalOrgLogoUrl;
    @SerializedName("orgSlogan")
    public String orgSlogan;
    @SerializedName("accountStatus")
    private int accountStatus;

    public static TXOrgInfoModel modelWithJson(JsonElement obj) {
        TXOrgInfoModel model = new TXOrgInfoModel();
        // When isValidJson rejects obj, the model comes back with Java defaults (null strings,
        // zero numbers), not the "" and 0 fallbacks used below.
        if (isValidJson(obj)) {
            JsonObject jsonObject = obj.getAsJsonObject();
            model.orgId = JsonUtils.getLong(jsonObject, "orgId", 0L);
            model.orgNumber = JsonUtils.getLong(jsonObject, "orgNumber", 0L);
            model.orgName = JsonUtils.getString(jsonObject, "orgName", "");
            model.orgShortName = JsonUtils.getString(jsonObject, "shortName", "");
            model.orgHomePage = JsonUtils.getString(jsonObject, "homePage", "");
            model.orgAvatar = JsonUtils.getString(jsonObject, "orgAvatar", "");
            model.hasTianxiaoRole = JsonUtils.getInt(jsonObject, "hasTianxiaoRole", 0);
            model.cascadedId = JsonUtils.getLong(jsonObject, "cascadeId", 0L);
            model.cascadeRole = JsonUtils.getInt(jsonObject, "cascadeRoleType", 0);
            model.cascadeAvatar = JsonUtils.getString(jsonObject, "cascadeAvatar", "");
            model.nickName = JsonUtils.getString(jsonObject, "nickName", "");
            model.generalOrgName = JsonUtils.getString(jsonObject, "initOrgName", "");
            model.generalOrgLogoUrl = JsonUtils.getString(jsonObject, "orgLogo", "");
            model.orgSlogan = JsonUtils.getString(jsonObject, "orgSlogan", "");
            model.hasMasterRole = JsonUtils.getInt(jsonObject, "hasMasterRole", 0);
            model.infoFillStatus = JsonUtils.getInt(jsonObject, "infoFillStatus", 0);
            model.accountStatus = JsonUtils.getInt(jsonObject, "accountStatus", 0);
        }
        return model;
    }

    /**
     * Any value but 1, including 2 or the fallback 0 for a missing key, reads as false.
     */
    public boolean hasMasterRole() {
        return hasMasterRole == 1;
    }

    /**
     * 1 means the card has been filled in; 0 or any other value gives false.
     */
    public boolean hasSetOrgCard() {
        return infoFillStatus == 1;
    }

    /**
     * Example: accountStatus 1 gives true; 0, a missing key or a rejected input gives false.
     */
    public boolean showCampusSwitch() {
        return accountStatus == 1;
    }

}
