/*
 * Reads two class-record counters from JSON: the record count and the deleted count. Either key
 * missing gives 0, and invalid input returns both counters as 0 through the early return.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description: 上课流水统计数据
 */
public class TXEClassroomRecordCountModel extends TXDataModel {
    public int classRecordCount;
    public int allDeletedCount;

    // {"allDeletedCount": 2, "classRecordCount": 8}
    public static TXEClassroomRecordCountModel modelWithJson(JsonElement json) {
        TXEClassroomRecordCountModel model = new TXEClassroomRecordCountModel();

        if (!TXDataModel.isValidJson(json)) return model;

        JsonObject jsonObject = json.getAsJsonObject();
        if (TXDataModel.isValidJson(jsonObject)) {
            model.allDeletedCount = JsonUtils.getInt(jsonObject, "allDeletedCount", 0);
            model.classRecordCount = JsonUtils.getInt(jsonObject, "classRecordCount", 0);
        }

        return model;
    }
}
