/*
 * Parses a comment summary for a group of students: totals, counts of missing teacher and student
 * comments, and one TXECommentStudentModel per entry of studentList. The list is created in the
 * constructor, so it is non-null even for invalid input, and entries are added in array order.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXECommentStudentListModel extends TXDataModel {
    //{"count": 4, "averageScore": 8, "studentNotCommentCount": 2, "teacherNotCommentCount": 3,
    // "studentList": [{"student": {"id": 1, "name": ""}, "notifiedCount": 0, "teacherCommentStatus": 1, "studentCommentStatus": 0},
    public int count;
    /**
     * averageScore keeps the raw integer as received; no scaling is applied here.
     */
    public int averageScore;
    public int studentNotCommentCount;
    public int teacherNotCommentCount;
    public List<TXECommentStudentModel> studentList;

    public TXECommentStudentListModel() {
        studentList = new ArrayList<>();
    }

    public static TXECommentStudentListModel modelWithJson(JsonElement jsonElement) {
        TXECommentStudentListModel model = new TXECommentStudentListModel();
        if (!TXDataModel.isValidJson(jsonElement)) return model;

        JsonObject object = jsonElement.getAsJsonObject();
        if (TXDataModel.isValidJson(object)) {
            // Each counter falls back to 0 when its key is missing.
            model.count = JsonUtils.getInt(object, "count", 0);
            model.averageScore = JsonUtils.getInt(object, "averageScore", 0);
            model.studentNotCommentCount = JsonUtils.getInt(object, "studentNotCommentCount", 0);
            model.teacherNotCommentCount = JsonUtils.getInt(object, "teacherNotCommentCount", 0);
            JsonArray array = JsonUtils.getJsonArray(object, "studentList");
            // An absent or empty studentList leaves the list empty.
            if (array != null && array.size() > 0) {
                for (JsonElement item : array) {
                    model.studentList.add(TXECommentStudentModel.modelWithJson(item));
                }
            }
        }
        return model;
    }
}
