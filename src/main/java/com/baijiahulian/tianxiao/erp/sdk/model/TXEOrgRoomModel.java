/*
 * Builds a classroom record from a server JSON object and exposes it to a drop-down filter menu
 * through the TXFilterDataModel getters. modelWithJson first fills the date and status fields with
 * placeholders, then runs two isValidJson checks and returns that placeholder model if either
 * fails; otherwise it copies each key with a per-field fallback value. The filter getters read
 * only roomName and roomId, so those two decide what the menu shows and which item is picked.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 教室Model
 */
public class TXEOrgRoomModel extends TXFilterDataModel {

    public long roomId;
    public long branchId;
    public String roomNumber;
    public String roomName;
    public int roomSize;
    public int isDefault;
    public DateValue createTime;
    public DateValue updateTime;
    public boolean delStatus;
    public String initial;

    public boolean chosen;
    public int arrangedMinutes;
    public int arrangedCount;
    public int classRecord;

    /**
     * Not read by modelWithJson; it keeps whatever a caller assigns, and 0 otherwise.
     */
    public long tmpIndexId;
    public TXErpModelConst.ClassroomStatus status;

    public static TXEOrgRoomModel modelWithJson(JsonElement json) {
        TXEOrgRoomModel model = new TXEOrgRoomModel();
        // These placeholders are set before validation, so the early returns below still give
        // non-null dates and a NULL status.
        model.createTime = new DateValue(0L);
        model.updateTime = new DateValue(0L);
        model.status = TXErpModelConst.ClassroomStatus.NULL;

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.roomId = JsonUtils.getLong(jsonObject, "roomId", 0L);
        model.branchId = JsonUtils.getLong(jsonObject, "branchId", 0L);
        model.roomNumber = JsonUtils.getString(jsonObject, "roomNumber", "");
        model.roomName = JsonUtils.getString(jsonObject, "roomName", "");
        model.roomSize = JsonUtils.getInt(jsonObject, "roomSize", 0);
        model.isDefault = JsonUtils.getInt(jsonObject, "isDefault", 0);
        model.createTime = new DateValue(JsonUtils.getLong(jsonObject, "createTime", 0L));
        model.updateTime = new DateValue(JsonUtils.getLong(jsonObject, "updateTime", 0L));
        model.delStatus = JsonUtils.getBoolean(jsonObject, "delStatus", false);
        model.initial = JsonUtils.getString(jsonObject, "initial", "");
        model.chosen = JsonUtils.getBoolean(jsonObject, "chosen", false);
        model.arrangedMinutes = JsonUtils.getInt(jsonObject, "arrangedMinutes", 0);
        model.arrangedCount = JsonUtils.getInt(jsonObject, "arrangedCount", 0);
        model.classRecord = JsonUtils.getInt(jsonObject, "classRecord", 0);

        // The enum comes from the recycleStatus key, not from a key named status, and -1 is the
        // fallback handed to valueOf.
        model.status = TXErpModelConst.ClassroomStatus.valueOf(JsonUtils.getInt(jsonObject, "recycleStatus", -1));
        return model;
    }

    @Override
    public String getTitle() {
        return roomName;
    }

    @Override
    public long getId() {
        return roomId;
    }

    @Override
    public int getType() {
        // Constant 0 for every room, unlike the teacher model, which returns its inherited type
        // field.
        return 0;
    }

    @Override
    public String getTabTitle() {
        return roomName;
    }
}
