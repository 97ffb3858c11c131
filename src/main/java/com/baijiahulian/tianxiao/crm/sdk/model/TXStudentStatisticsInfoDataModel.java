/*
 * Builds student statistics by hand from a JsonElement, reading each field by its JSON key with an
 * explicit default.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description 学生统计信息
 */
public class TXStudentStatisticsInfoDataModel extends TXDataModel {
    public long studentId;
    public int star;
    public double payMoney;
    public int totalClassTime;
    public int finishClassTime;
    public int sumClasses;
    public String headTeacher;
    public String remainTuition;
    public String tipInfo;
    public String tipInfoUrl;
    public String totalMoney;

    /**
     * Always returns a model. If isValidJson rejects the input, every number stays 0 and every
     * string stays null, rather than taking the empty-string default used by the reads below.
     */
    public static TXStudentStatisticsInfoDataModel modelWithJson(JsonElement json) {
        TXStudentStatisticsInfoDataModel model = new TXStudentStatisticsInfoDataModel();
        // The input is checked twice: once as an element and again after conversion to an object.
        if (model.isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (model.isValidJson(jsonObject)) {
                // Numeric fields default to 0 or 0.0 and text fields to the empty string.
                // remainTuition and totalMoney are kept as strings, while payMoney is a double.
                model.studentId = JsonUtils.getLong(jsonObject, "studentId", 0L);
                model.star = JsonUtils.getInt(jsonObject, "star", 0);
                model.payMoney = JsonUtils.getDouble(jsonObject, "payMoney", 0.0);
                model.totalClassTime = JsonUtils.getInt(jsonObject, "totalClassTime", 0);
                model.finishClassTime = JsonUtils.getInt(jsonObject, "finishClassTime", 0);
                model.sumClasses = JsonUtils.getInt(jsonObject, "sumClasses", 0);
                model.headTeacher = JsonUtils.getString(jsonObject, "headTeacher", "");
                model.remainTuition = JsonUtils.getString(jsonObject, "remainTuition", "");
                model.tipInfo = JsonUtils.getString(jsonObject, "tipInfo", "");
                model.tipInfoUrl = JsonUtils.getString(jsonObject, "tipInfoUrl", "");
                model.totalMoney = JsonUtils.getString(jsonObject, "totalMoney", "");
            }
        }
        return model;
    }
}
