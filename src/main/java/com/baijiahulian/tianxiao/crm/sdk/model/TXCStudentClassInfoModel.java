/*
 * Parses per-class study figures for students from the JSON key "list", turning each array element
 * into a Data entry through Data.modelWithJson. The outer list is created before any check, so
 * callers always get a non-null list, empty when the input is invalid or the array is missing.
 * Data holds a student's finished and remaining class hours, remaining tuition and class name.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCStudentClassInfoModel extends TXCDataModel {
    public ArrayList<Data> list;

    public static TXCStudentClassInfoModel modelWithJson(JsonElement jsonElement) {
        TXCStudentClassInfoModel m = new TXCStudentClassInfoModel();
        m.list = new ArrayList<>();
        if (!isValidJson(jsonElement)) return m;
        JsonObject dataObject = jsonElement.getAsJsonObject();
        JsonArray array = JsonUtils.getJsonArray(dataObject, "list");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JsonObject object = JsonUtils.getJsonObject(array, i);
                Data data = Data.modelWithJson(object);
                m.list.add(data);
            }
        }
        return m;

    }

    /**
     * Data extends TXBaseDataModel rather than TXCDataModel, unlike the outer class.
     */
    public static class Data extends TXBaseDataModel {
        public long studentId;
        public int finishClassHour;
        public int leftClassHour;
        public String remainTuition;
        public String className;

        public static Data modelWithJson(JsonElement jsonElement) {
            Data d = new Data();
            if (!isValidJson(jsonElement)) return d;
            JsonObject dataObject = jsonElement.getAsJsonObject();

            d.studentId = JsonUtils.getLong(dataObject, "studentId", 0L);
            d.finishClassHour = JsonUtils.getInt(dataObject, "finishClassHour", 0);
            d.leftClassHour = JsonUtils.getInt(dataObject, "leftClassHour", 0);
            d.remainTuition = JsonUtils.getString(dataObject, "remainTuition", "");
            // className falls back to null, not to an empty string like remainTuition, so an
            // absent class name stays null.
            d.className = JsonUtils.getString(dataObject, "className", null);
            return d;
        }
    }

}
