/*
 * Parses a student id and an integer status code from a JSON object. If the input is rejected,
 * both fields stay 0. Otherwise the id gets -1 and the status 0 as default arguments.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXESignStudentUnionBatchSignModel extends TXDataModel {

    public long studentId;
    public int status;

    public static TXESignStudentUnionBatchSignModel modelWithJson(JsonElement json) {
        TXESignStudentUnionBatchSignModel model = new TXESignStudentUnionBatchSignModel();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.studentId = JsonUtils.getLong(jo, "studentId", -1L);
        model.status = JsonUtils.getInt(jo, "status", 0);

        return model;
    }
}
