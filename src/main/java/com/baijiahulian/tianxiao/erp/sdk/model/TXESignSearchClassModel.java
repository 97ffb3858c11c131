/*
 * Builds one course entry of a search result from a JSON object; the search model uses it for both
 * of its result lists. The course type and the name list are set before the validity checks. An
 * invalid input therefore still gives a NULL course type and an empty, non-null name list instead
 * of nulls.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class TXESignSearchClassModel extends TXDataModel {

    public long orgCourseId;
    public String coverUrl;
    public String courseName;
    public int studentCount;
    public int maxStudent;
    public int signCount;
    public int courseCount;
    public TXErpModelConst.OrgCourseType courseType;
    public int lessonCount;
    public List<String> studentNames;


    public static TXESignSearchClassModel modelWithJson(JsonElement json) {
        TXESignSearchClassModel model = new TXESignSearchClassModel();
        model.courseType = TXErpModelConst.OrgCourseType.NULL;
        model.studentNames = new ArrayList<>();
        if (!isValidJson(json)) return model;
        JsonObject jo = json.getAsJsonObject();
        if (!isValidJson(jo)) return model;

        model.orgCourseId = JsonUtils.getLong(jo, "orgCourseId", -1L);
        model.coverUrl = JsonUtils.getString(jo, "coverUrl", "");
        model.courseName = JsonUtils.getString(jo, "courseName", "");
        model.studentCount = JsonUtils.getInt(jo, "studentCount", 0);
        model.maxStudent = JsonUtils.getInt(jo, "maxStudent", 0);
        model.signCount = JsonUtils.getInt(jo, "signCount", 0);
        model.courseCount = JsonUtils.getInt(jo, "courseCount", 0);
        // The integer code is turned into an enum by OrgCourseType.valueOf(int), with 0 passed as
        // the default code.
        model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jo, "courseType", 0));
        model.lessonCount = JsonUtils.getInt(jo, "lessonCount", 0);

        // The loop adds exactly one string per array slot, in index order, with "" as the default.
        // Slot i of the JSON becomes entry i of studentNames. A null or empty array leaves the
        // preset empty list.
        JsonArray array = JsonUtils.getJsonArray(jo, "studentNames");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                model.studentNames.add(JsonUtils.getString(array, i, ""));
            }
        }
        return model;
    }
}
