/*
 * Assembles the quick class sign-in payload: a course summary, the students who can sign in, the
 * current day and a batch sign-in limit. Every field is given a non-null default before the two
 * isValidJson checks, so callers can read courseInfo, students and today even from an invalid
 * response.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 快速上课model
 */
public class TXESignFastCourseModel extends TXDataModel {

    public List<TXESignStudentModel> students;
    public TXESignFastCourseInfoModel courseInfo;
    public DateValue today;
    public int maxBatchSignInNum;// 批量签到人数限制

    public static TXESignFastCourseModel modelWithJson(JsonElement json) {
        TXESignFastCourseModel model = new TXESignFastCourseModel();
        model.students = new ArrayList<>();
        // The info parser always returns a new model, so passing null here leaves courseInfo
        // non-null with chargeUnit NULL.
        model.courseInfo = TXESignFastCourseInfoModel.modelWithJson(null);
        model.today = new DateValue(0L);

        if (!isValidJson(json))
            return model;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!isValidJson(jsonObject))
            return model;

        model.today = new DateValue(JsonUtils.getLong(jsonObject, "today", 0L));
        model.maxBatchSignInNum = JsonUtils.getInt(jsonObject, "maxBatchSignInNum", 0);
        model.courseInfo = TXESignFastCourseInfoModel.modelWithJson(JsonUtils.getJsonObject(jsonObject, "courseInfo"));
        JsonArray studentsJson = JsonUtils.getJsonArray(jsonObject, "students");
        // Students are appended in array order; a null or empty array leaves the list empty.
        if (studentsJson != null && studentsJson.size() > 0) {
            for (JsonElement studentJson : studentsJson) {
                model.students.add(TXESignStudentModel.modelWithJson(studentJson));
            }
        }
        return model;
    }
}
