/*
 * Parses a course list response into an edit URL and a list of TXECourseModel. The list is created
 * before validation, so it is never null. Each element of the "list" array goes through
 * TXECourseModel.modelWithJson in array order.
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
 * Description : 课程列表结果
 */

public class TXECourseListModel extends TXDataModel {
    public String courseEditUrl;
    public List<TXECourseModel> list;

    public static TXECourseListModel modelWithJson(JsonElement e) {
        TXECourseListModel model = new TXECourseListModel();
        model.list = new ArrayList<>();
        if (!isValidJson(e))
            return model;
        JsonObject jObj = e.getAsJsonObject();
        if (!isValidJson(jObj))
            return model;
        model.courseEditUrl = JsonUtils.getValue(jObj, "courseEditUrl", "");
        JsonArray array = JsonUtils.getJsonArray(jObj, "list");
        if (array != null && array.size() > 0) {
            // Each element is parsed on its own, so one bad element still adds a placeholder model
            // instead of stopping the loop.
            for (JsonElement ele : array) {
                model.list.add(TXECourseModel.modelWithJson(ele));
            }
        }
        return model;
    }
}
