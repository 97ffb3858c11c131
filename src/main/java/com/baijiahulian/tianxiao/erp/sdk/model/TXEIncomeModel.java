/*
 * Reads four income figures from JSON as strings, keeping whatever text form the server sends.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description income model
 *
 */

public class TXEIncomeModel extends TXDataModel {

    public String income;
    public String incomeMonth;
    public String incomeWeek;
    public String incomeToday;

    /**
     * Invalid input leaves all four fields null, because they are only assigned inside the inner
     * check, while a valid object missing a key gets the empty-string default, so callers see two
     * different empty states.
     */
    public static TXEIncomeModel modelWithJson(JsonElement jsonElement) {
        TXEIncomeModel incomeModel = new TXEIncomeModel();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                incomeModel.income = JsonUtils.getValue(object, "income", "");
                incomeModel.incomeMonth = JsonUtils.getValue(object, "incomeMonth", "");
                incomeModel.incomeWeek = JsonUtils.getValue(object, "incomeWeek", "");
                incomeModel.incomeToday = JsonUtils.getValue(object, "incomeToday", "");
            }
        }
        return incomeModel;
    }
}
