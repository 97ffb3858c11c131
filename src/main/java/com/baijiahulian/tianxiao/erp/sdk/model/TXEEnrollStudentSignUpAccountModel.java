/*
 * Holds a student's available balance and frozen signup money at this school, parsed by
 * modelWithJson. Both stay 0 when the input is rejected or a key is missing.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXEEnrollStudentSignUpAccountModel extends TXDataModel {
//    studentBalance	学生账户中本校可用金额
//    signupFreezeMoney	学生账户中本校冻结金额

    public double studentBalance;
    public double signupFreezeMoney;

    public static TXEEnrollStudentSignUpAccountModel modelWithJson(JsonElement data) {
        TXEEnrollStudentSignUpAccountModel model = new TXEEnrollStudentSignUpAccountModel();
        if (isValidJson(data)) {
            JsonObject json = data.getAsJsonObject();
            // Leaves both amounts at 0.0 when the object fails the check.
            if (!isValidJson(json)) return model;
            model.studentBalance = JsonUtils.getDouble(json, "studentBalance", 0d);
            model.signupFreezeMoney = JsonUtils.getDouble(json, "signupFreezeMoney", 0d);
        }
        return model;
    }
}
