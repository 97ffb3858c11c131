package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils2;

/**
 * One schedule recipient. Its flags are raw ints with no enum mapping and default to 0.
 */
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
        // On invalid input every field keeps its Java default: 0, null strings and false.
        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.send = JsonUtils2.getInt(jsonObject, "send", 0);
                model.userRole = JsonUtils2.getInt(jsonObject, "userRole", 0);
                model.viewStatus = JsonUtils2.getInt(jsonObject, "viewStatus", 0);
                model.hasMobile = JsonUtils2.getInt(jsonObject, "hasMobile", 0);
                model.userId = JsonUtils2.getLong(jsonObject, "userId", 0L);
                model.name = JsonUtils2.getString(jsonObject, "name", "");
                model.avatar = JsonUtils2.getString(jsonObject, "avatar", "");
                // Read as a JSON boolean, with false when the key is missing.
                model.isFirst = JsonUtils2.getBoolean(jsonObject, "isFirst", false);
            }
        }
        return model;
    }
}
