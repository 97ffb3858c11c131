/*
 * Parses a sign-in result into the list of students whose sign-in did not succeed, each built by
 * TXESignStudentModel.modelWithJson in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 签到结果model
 */
public class TXESignResultModel extends TXDataModel {


    public List<TXESignStudentModel> failedStudentList; //没签到成功的学生

    public static TXESignResultModel modelWithJson(JsonElement json) {
        TXESignResultModel model = new TXESignResultModel();
        // Created before validation, so failedStudentList is non-null on every return; an empty
        // list can come from an invalid response as well as from a result with no failures.
        model.failedStudentList = new ArrayList<>();

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        JsonArray students = JsonUtils.getJsonArray(jsonObject, "failedStudentList");
        if (students != null && students.size() > 0) {
            for (JsonElement studentJson : students) {
                model.failedStudentList.add(TXESignStudentModel.modelWithJson(studentJson));
            }
        }

        return model;
    }
}
