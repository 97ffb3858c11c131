/*
 * Parses enroll records from JSON, turning each element of the list array into a
 * TXEOrgEnrollTableModel in array order.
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
 * Description enroll records
 *
 */

public class TXEOrgEnrollRecordModel extends TXDataModel {

    public static final String cache_key = "txe_org_enroll_record_model";

    public List<TXEOrgEnrollTableModel> list;

    /**
     * The list is allocated before any check, so invalid input, an absent list key and an empty
     * array all return a model with an empty list instead of null.
     */
    public static TXEOrgEnrollRecordModel modelWithJson(JsonElement jsonElement) {
        TXEOrgEnrollRecordModel recordModel = new TXEOrgEnrollRecordModel();
        recordModel.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                JsonArray array = JsonUtils.getJsonArray(object, "list");
                if (null != array && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        // Elements are passed on without a type check; the table model's own
                        // validation decides what a malformed element becomes.
                        recordModel.list.add(TXEOrgEnrollTableModel.modelWithJson(array.get(i)));
                    }
                }
            }
        }
        return recordModel;
    }

}
