/*
 * Parses the response for a saved course: its id, course and cover URLs, course type, name and the
 * showArrangeCourse int. Only courseType is given a default before parsing, so on a rejected input
 * the strings stay null.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXCourseSaveModel extends TXDataModel {

    public long courseId;
    public String courseUrl;
    public String coverUrl;
    public TXErpModelConst.OrgCourseType courseType;
    public String courseName;
    public int showArrangeCourse;

    public static TXCourseSaveModel modelWithJson(JsonElement jsonElement) {
        TXCourseSaveModel model = new TXCourseSaveModel();

        // The only default set in advance. courseUrl, coverUrl and courseName stay null unless the
        // input is accepted.
        model.courseType = TXErpModelConst.OrgCourseType.NULL;

        if (isValidJson(jsonElement)) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (isValidJson(jsonObject)) {
                model.courseId = JsonUtils.getLong(jsonObject, "courseId", 0L);
                model.courseUrl = JsonUtils.getString(jsonObject, "courseUrl", "");
                model.coverUrl = JsonUtils.getString(jsonObject, "coverUrl", "");
                model.courseType = TXErpModelConst.OrgCourseType.valueOf(JsonUtils.getInt(jsonObject, "courseType", -1));
                model.courseName = JsonUtils.getString(jsonObject, "courseName", "");
                // Kept as a raw int, 0 when absent; this class gives it no further meaning.
                model.showArrangeCourse = JsonUtils.getInt(jsonObject, "showArrangeCourse", 0);
            }
        }

        return model;
    }

}
