/*
 * Parses the data behind the transfer-out list: the student's course summary from the courseStat
 * key, a list of orders and a list of lessons. Each order and lesson is built by its own model,
 * which also stamps its cellType (TYPE_ORDER or TYPE_LESSON) from TXETransferRollOutBaseModel. The
 * summary and both lists are created up front, so every field is non-null whatever the JSON holds.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 转出列表
 */
public class TXETransferOrderAndLessonListModel extends TXBaseDataModel {
    public TXETransferRollOutStudentCourseInfoModel studentCourseInfo;
    public List<TXETransferRollOutOrderModel> orders;
    public List<TXETransferRollOutLessonModel> lessons;

    public static TXETransferOrderAndLessonListModel modelWithJson(JsonElement obj) {
        TXETransferOrderAndLessonListModel model = new TXETransferOrderAndLessonListModel();
        // All three fields are set before validation, so invalid JSON yields an empty summary and
        // two empty lists rather than nulls.
        model.studentCourseInfo = new TXETransferRollOutStudentCourseInfoModel();
        model.orders = new ArrayList<>();
        model.lessons = new ArrayList<>();
        if (isValidJson(obj)) {
            JsonObject item = obj.getAsJsonObject();
            if (isValidJson(item)) {
                // The summary is read from the JSON key courseStat, not a key named after the
                // field.
                JsonObject studentCourseInfo = JsonUtils.getJsonObject(item, "courseStat");
                if (isValidJson(studentCourseInfo)) {
                    model.studentCourseInfo = TXETransferRollOutStudentCourseInfoModel.modelWithJson(studentCourseInfo);
                }
                JsonArray orders = JsonUtils.getJsonArray(item, "orders");
                if (isValidJson(orders) && orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        JsonObject order = JsonUtils.getArrayObject(orders, i);
                        // Array elements that are not valid JSON objects are skipped, so the list
                        // can be shorter than the JSON array; the kept elements stay in array
                        // order.
                        if (isValidJson(order)) {
                            TXETransferRollOutOrderModel orderModel = TXETransferRollOutOrderModel.modelWithJson(order);
                            model.orders.add(orderModel);
                        }
                    }
                }
                JsonArray lessons = JsonUtils.getJsonArray(item, "lessons");
                if (isValidJson(lessons) && lessons.size() > 0) {
                    for (int i = 0; i < lessons.size(); i++) {
                        JsonObject lesson = JsonUtils.getArrayObject(lessons, i);
                        // Lessons follow the same rule as orders: invalid elements are dropped and
                        // the order of the rest is kept.
                        if (isValidJson(lesson)) {
                            TXETransferRollOutLessonModel lessonModel = TXETransferRollOutLessonModel.modelWithJson(lesson);
                            model.lessons.add(lessonModel);
                        }
                    }
                }
            }
        }
        return model;
    }
}
