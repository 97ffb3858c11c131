/*
 * Parses one schedule-recipient entry: the send, userRole, viewStatus and hasMobile ints, the
 * userId, the name and avatar strings, and the isFirst boolean. No defaults are set before
 * parsing. A rejected input therefore leaves the numbers at 0, isFirst false and the strings null,
 * while an accepted input with absent keys gives "" for the strings.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCourseSendScheduleModel extends TXDataModel {

    public int send;
    public int userRole;
    public int viewStatus;
    public int hasMobile;
    public long userId;
    public String name;
    public String avatar;
    public boolean isFirst;

    public static TXCourseSendScheduleModel modelWithJson(JsonElement jsonElement) {
        TXCourseSendScheduleModel model = new TXCourseSendScheduleModel();
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                // These four stay raw ints with 0 as fallback; nothing here maps them to enums.
                model.send = JsonUtils.getInt(jsonObject, "send", 0);
                model.userRole = JsonUtils.getInt(jsonObject, "userRole", 0);
                model.viewStatus = JsonUtils.getInt(jsonObject, "viewStatus", 0);
                model.hasMobile = JsonUtils.getInt(jsonObject, "hasMobile", 0);
                model.userId = JsonUtils.getLong(jsonObject, "userId", 0L);
                model.name = JsonUtils.getString(jsonObject, "name", "");
                model.avatar = JsonUtils.getString(jsonObject, "avatar", "");
                // Read through getBoolean, which falls back to false, the same as the field
                // default.
                model.isFirst = JsonUtils.getBoolean(jsonObject, "isFirst", false);
            }
        }
        return model;
    }
}
