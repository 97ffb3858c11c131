/*
 * Builds a student's account summary from JSON: name, balance and display text are read directly,
 * and each entry of the records array goes to TXCStudentAccountItemModel.modelWithJson and is
 * appended in array order.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXCStudentAccountModel extends TXDataModel {
    public String studentName;
    public double balance;
    public String showInfo;
    public List<TXCStudentAccountItemModel> records;

    public static TXCStudentAccountModel modelWithJson(JsonElement jsonElement) {
        TXCStudentAccountModel m = new TXCStudentAccountModel();
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        if (!isValidJson(dataObject)) return m;

        m.studentName = JsonUtils.getString(dataObject, "studentName", "");
        m.balance = JsonUtils.getDouble(dataObject, "balance", 0.0D);
        m.showInfo = JsonUtils.getString(dataObject, "showInfo", "");
        // records is only created after both validity checks pass, so it is null for invalid input
        // and an empty list when the array is missing or empty.
        m.records = new ArrayList<>();
        JsonArray array = JsonUtils.getJsonArray(dataObject, "records");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                // Each record keeps its array index as its position in records.
                JsonObject object = JsonUtils.getJsonObject(array, i);
                TXCStudentAccountItemModel item = TXCStudentAccountItemModel.modelWithJson(object);
                m.records.add(item);
            }
        }
        return m;

    }

}
