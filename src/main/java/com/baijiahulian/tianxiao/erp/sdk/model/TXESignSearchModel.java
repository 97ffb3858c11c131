/*
 * Parses a search response into two lists of course entries, one matched by course name and one by
 * student name, each with its own has-more flag. Each array element goes to
 * TXESignSearchClassModel.modelWithJson, so the rules for parsing an entry live there. Both lists
 * are created before validation, so an invalid input returns two empty lists and both flags false.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXESignSearchModel extends TXDataModel {


    /**
     * The key is the simple class name, so renaming the class changes the key under which cached
     * data is found.
     */
    public static final String CACHE_KEY = TXESignSearchModel.class.getSimpleName();
    public boolean courseHasmore;
    public boolean studentHasmore;
    public List<TXESignSearchClassModel> courseNameSearchList;
    public List<TXESignSearchClassModel> studentNameSearchList;

    public static TXESignSearchModel modelWithJson(JsonElement json) {
        TXESignSearchModel model = new TXESignSearchModel();
        model.courseNameSearchList = new ArrayList<>();
        model.studentNameSearchList = new ArrayList<>();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.courseHasmore = JsonUtils.getBoolean(jo, "courseHasmore", false);
        model.studentHasmore = JsonUtils.getBoolean(jo, "studentHasmore", false);

        JsonArray courseNameSearchArray = JsonUtils.getJsonArray(jo, "courseNameSearchList");
        if (courseNameSearchArray != null && courseNameSearchArray.size() > 0) {
            // Elements are added in array order with no filtering. An element that fails
            // validation still becomes an entry holding defaults rather than being skipped.
            for (JsonElement element : courseNameSearchArray) {
                model.courseNameSearchList.add(TXESignSearchClassModel.modelWithJson(element));
            }
        }

        JsonArray studentNameSearchArray = JsonUtils.getJsonArray(jo, "studentNameSearchList");
        if (studentNameSearchArray != null && studentNameSearchArray.size() > 0) {
            for (JsonElement element : studentNameSearchArray) {
                model.studentNameSearchList.add(TXESignSearchClassModel.modelWithJson(element));
            }
        }

        return model;
    }
}
