/*
 * Holds one audience member parsed from JSON: id, name, avatar url, open id, mobile, a type code
 * and a status code. Type and status are private and are read through predicates: isClue and
 * isStudent compare the type with the UserType constants, isStopSpeak tests status 1, and
 * hasMobile checks the mobile string.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXWLAudienceModel extends TXDataModel {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("icon")
    public String avatarUrl;

    /**
     * Starts as UserType_CLUE, but valid input without a usable "type" gets the UserType_DEFAULT
     * fallback, so a default-constructed model counts as a clue while such a parsed one does not.
     */
    @SerializedName("type")
    private int type = UserType_CLUE;

    public static final int UserType_DEFAULT = 1; // 默认类型 一般听众类型
    public static final int UserType_CLUE = 2;//意向用户
    public static final int UserType_STUDENT = 3; //  已报名学员

    @SerializedName("openId")
    public String openId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("status")
    private int status;

    // status  0：正常
    // 1：禁言
    public boolean isStopSpeak() {
        return status == 1;
    }

    /**
     * Status is the only code that can be changed after parsing; setting 1 makes isStopSpeak true
     * and 0 clears it.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public boolean hasMobile() {
        return !StringUtils.isEmpty(mobile);
    }

    public boolean isClue() {
        return type == UserType_CLUE;
    }

    public boolean isStudent() {
        return type == UserType_STUDENT;
    }

    public TXWLAudienceModel() {
    }

    public static TXWLAudienceModel modelWithJson(JsonElement json) {
        TXWLAudienceModel model = new TXWLAudienceModel();

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            // The fallbacks are 0, empty strings and UserType_DEFAULT; the "icon" key fills
            // avatarUrl.
            model.id = JsonUtils.getLong(jsonObject, "id", 0);
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.avatarUrl = JsonUtils.getString(jsonObject, "icon", "");
            model.type = JsonUtils.getInt(jsonObject, "type", UserType_DEFAULT);
            model.openId = JsonUtils.getString(jsonObject, "openId", "");
            model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
            model.status = JsonUtils.getInt(jsonObject, "status", 0);
        }

        return model;
    }
}
