/*
 * Builds a course summary by hand from a JsonElement: six summary strings plus two lists of
 * TXCClassItemModel, one for courses counted by times and one for courses counted by hours.
 * modelWithJson creates the model first and copies values only when isValidJson accepts the input.
 * Rejected input therefore yields a model whose summary strings are null and whose lists are
 * empty.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 学员破冰页 课程列表代理 转化
 */
public class TXRosterSignupCourseListDataModel extends TXBaseDataModel {
    //缓存key
    public static final String CACHE_KEY = TXRosterSignupCourseListDataModel.class.getSimpleName();

    //汇总课时数
    public String sumTotalHours;
    //汇总已上课时数
    public String sumFinishedHours;
    //汇总剩余课时数
    public String sumLeftHours;
    //汇总上课次数
    public String sumTotalTimes;
    //汇总已上课次数
    public String sumFinishedTimes;
    //汇总剩余上课次数
    public String sumLeftTimes;

    //按次数累加课程
    public List<TXCClassItemModel> coursesTimes;

    //按课时数累加课程
    public List<TXCClassItemModel> coursesHours;


    //构造方法
    public static TXRosterSignupCourseListDataModel modelWithJson(JsonElement json) {
        TXRosterSignupCourseListDataModel model = new TXRosterSignupCourseListDataModel();
        // Both lists are created before any validation, so callers get non-null lists even for
        // rejected input.
        model.coursesTimes = new ArrayList<>();
        model.coursesHours = new ArrayList<>();
        if (model.isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (model.isValidJson(jsonObject)) {

                // Each read passes an empty-string default for an absent key.
                model.sumTotalTimes = JsonUtils.getString(jsonObject, "sumTotalTimes", "");
                model.sumFinishedTimes = JsonUtils.getString(jsonObject, "sumFinishedTimes", "");
                model.sumLeftTimes = JsonUtils.getString(jsonObject, "sumLeftTimes", "");
                // The JSON keys for hours are singular (sumTotalHour, sumFinishedHour,
                // sumLeftHour), while the fields are plural.
                model.sumTotalHours = JsonUtils.getString(jsonObject, "sumTotalHour", "");
                model.sumFinishedHours = JsonUtils.getString(jsonObject, "sumFinishedHour", "");
                model.sumLeftHours = JsonUtils.getString(jsonObject, "sumLeftHour", "");

                //按次数累加课程
                JsonArray array = JsonUtils.getJsonArray(jsonObject, "timesCourses");
                // A missing or empty array is skipped, leaving the list empty. Otherwise each
                // element is converted in order; e.g. three entries give three items, appended
                // from index 0 to 2.
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JsonElement elt = JsonUtils.getJsonElement(array, i);
                        TXCClassItemModel obtain = TXCClassItemModel.modelWithJson(elt);
                        model.coursesTimes.add(obtain);
                    }
                }
                //按课时数累加课程
                JsonArray arrayhours = JsonUtils.getJsonArray(jsonObject, "hourCourses");
                // Same pass for the hourCourses array, filling coursesHours.
                if (arrayhours != null && arrayhours.size() > 0) {
                    for (int i = 0; i < arrayhours.size(); i++) {
                        JsonElement elt = JsonUtils.getJsonElement(arrayhours, i);
                        TXCClassItemModel obtain = TXCClassItemModel.modelWithJson(elt);
                        model.coursesHours.add(obtain);
                    }
                }

            }
        }



        return model;
    }
}
