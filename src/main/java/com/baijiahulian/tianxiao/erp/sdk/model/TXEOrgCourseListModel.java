/*
 * Parses a course list response: two top-level strings plus a list array, each element of which
 * becomes a TXEOrgCourseModel through its own modelWithJson.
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
 * Description course list
 *
 */

public class TXEOrgCourseListModel extends TXDataModel {

    public static final String CACHE_KEY = "txe_org_course_list";

    public String courseQRs;
    public String orgName;

    public List<TXEOrgCourseModel> list;

    /**
     * modelWithJson never sets this flag, so it stays false after parsing unless other code
     * assigns it.
     */
    public boolean isCache;

    /**
     * The list is never null on return; invalid input leaves courseQRs and orgName null, while a
     * valid object missing those keys gives empty strings.
     */
    public static TXEOrgCourseListModel modelWithJson(JsonElement jsonElement) {
        TXEOrgCourseListModel listModel = new TXEOrgCourseListModel();
        listModel.list = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                listModel.courseQRs = JsonUtils.getValue(object, "courseQRs", "");
                listModel.orgName = JsonUtils.getValue(object, "orgName", "");
                JsonArray array = JsonUtils.getJsonArray(object, "list");
                // The size check only skips a loop that would add nothing, so an empty array and
                // an absent array give the same empty list.
                if (null != array && array.size() > 0) {
                    for (JsonElement jsonElement1 : array) {
                        listModel.list.add(TXEOrgCourseModel.modelWithJson(jsonElement1));
                    }
                }

            }
        }
        return listModel;
    }
}
