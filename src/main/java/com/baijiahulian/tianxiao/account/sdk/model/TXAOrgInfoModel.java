/*
 * Parses campus, cascade and organization details from one JSON object, with each missing field
 * falling back to 0 or an empty string. Three flags are kept as private ints and exposed only
 * through boolean accessors that test for exactly 1, so 0, a missing field or any other value all
 * read as false. The parser reads the same keys as the SerializedName annotations, so Gson and
 * modelWithJson fill the same fields.
 */
package com.baijiahulian.tianxiao.account.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXAOrgInfoModel extends TXADataModel {

    //校区信息
    @SerializedName("orgId")
    public long orgId;
    @SerializedName("orgNumber")
    public long orgNumber;
    @SerializedName("orgName")
    public String orgName;
    /**
     * Read from "hotLine" here, while the account model reads "hotline" for its hotline.
     */
    @SerializedName("hotLine")
    public String orgHotLine;
    @SerializedName("shortName")
    public String orgShortName;
    @SerializedName("homePage")
    public String orgHomePage;
    @SerializedName("orgAvatar")
    public String orgAvatar;
    @SerializedName("hasTianxiaoRole")
    public int hasTianxiaoRole;
    @SerializedName("auditStatus")
    public int auditStatus;
    //级联信息
    @SerializedName("cascadeId")
    public long cascadedId;
    @SerializedName("cascadeRoleType")
    public int cascadeRole;
    @SerializedName("cascadeAvatar")
    public String cascadeAvatar;
    //机构信息
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("initOrgName")
    public String generalOrgName;
    @SerializedName("orgLogo")
    public String generalOrgLogoUrl;
    @SerializedName("orgSlogan")
    public String orgSlogan;
    //是否是主体校区
    @SerializedName("hasMasterRole")
    private int hasMasterRole;
    //机构名片信息是否已填
    @SerializedName("infoFillStatus")
    private int infoFillStatus;
    //是否显示切换校区
    @SerializedName("accountStatus")
    private int accountStatus;

    public boolean hasMasterRole() {
        return hasMasterRole == 1;
    }

    public boolean hasSetOrgCard() {
        return infoFillStatus == 1;
    }

    //是否显示校区切换
    public boolean showCampusSwitch() {
        return accountStatus == 1;
    }

    /**
     * Returns a model with null strings and zero numbers when the JSON is null or JsonNull;
     * otherwise strings default to empty.
     */
    public static TXAOrgInfoModel modelWithJson(JsonElement json) {
        TXAOrgInfoModel model = new TXAOrgInfoModel();
        if (!isValidJson(json)) {
            return model;
        }

        JsonObject obj = json.getAsJsonObject();

        model.orgId = JsonUtils.getLong(obj, "orgId", 0);
        model.orgNumber = JsonUtils.getLong(obj, "orgNumber", 0);
        model.orgName = JsonUtils.getString(obj, "orgName", "");
        model.orgHotLine = JsonUtils.getString(obj, "hotLine", "");
        model.orgShortName = JsonUtils.getString(obj, "shortName", "");
        model.orgHomePage = JsonUtils.getString(obj, "homePage", "");
        model.orgAvatar = JsonUtils.getString(obj, "orgAvatar", "");
        model.hasTianxiaoRole = JsonUtils.getInt(obj, "hasTianxiaoRole", 0);
        model.auditStatus = JsonUtils.getInt(obj, "auditStatus", 0);

        model.cascadedId = JsonUtils.getLong(obj, "cascadeId", 0);
        model.cascadeRole = JsonUtils.getInt(obj, "cascadeRoleType", 0);
        model.cascadeAvatar = JsonUtils.getString(obj, "cascadeAvatar", "");

        model.nickName = JsonUtils.getString(obj, "nickName", "");
        model.generalOrgName = JsonUtils.getString(obj, "initOrgName", "");
        model.generalOrgLogoUrl = JsonUtils.getString(obj, "orgLogo", "");
        model.orgSlogan = JsonUtils.getString(obj, "orgSlogan", "");
        // Stored raw; the boolean accessors interpret these ints, e.g. 2 reads as false.
        model.hasMasterRole = JsonUtils.getInt(obj, "hasMasterRole", 0);

        model.infoFillStatus = JsonUtils.getInt(obj, "infoFillStatus", 0);
        model.accountStatus = JsonUtils.getInt(obj, "accountStatus", 0);


        return model;
    }
}
