/*
 * Holds an IM user's id, type, role, role name, display name, avatar URL and mobile number, parsed
 * from a JSON object.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtils;

public class TXIMUserModel extends TXIMDataModel {

    @SerializedName("userId")
    public long userId;

    @SerializedName("userType")
    public int userType;

    @SerializedName("userRole")
    public int userRole;

    @SerializedName("userTypeString")
    public String userTypeName;

    @SerializedName("name")
    public String name;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("mobile")
    public String mobile;

    /**
     * For valid input, every string field defaults to an empty string rather than null. For a null
     * or JsonNull element, the strings stay null and the numbers stay 0.
     */
    public static TXIMUserModel modelWithJson(JsonElement element) {
        TXIMUserModel result = new TXIMUserModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();

            result.userId = JsonUtils.getLong(object, "userId", 0);
            result.userType = transType(JsonUtils.getInt(object, "userType", 0));
            // A missing "userRole" becomes 2, while a missing "userType" becomes 0. So
            // {"userId":5} parses to userId 5, userType 0 and userRole 2.
            result.userRole = transRole(JsonUtils.getInt(object, "userRole", 2));
            result.name = JsonUtils.getString(object, "name", "");
            result.avatarUrl = JsonUtils.getString(object, "avatarUrl", "");
            result.mobile = JsonUtils.getString(object, "mobile", "");
            result.userTypeName = JsonUtils.getString(object, "userTypeString", "");
        }

        return result;
    }

    /**
     * transType and transRole return their input unchanged.
     */
    private static int transType(int type) {
        return type;
    }

    private static int transRole(int role) {
        return role;
    }
}
