/*
 * Reads a single course-category id from JSON.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

/**
 * Description category course model
 *
 */

public class TXEOrgCourseCategoryModel extends TXDataModel {

    public static final String CACHE_KEY = "txe_org_course_category";

    public long groupId;

    /**
     * Returns a model in every case; invalid input and a missing groupId key both leave groupId at
     * 0, so callers cannot tell the two apart.
     */
    public static TXEOrgCourseCategoryModel modelWithJson(JsonElement jsonElement) {
        TXEOrgCourseCategoryModel orgCourseCategoryModel = new TXEOrgCourseCategoryModel();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            if (isValidJson(object)) {
                orgCourseCategoryModel.groupId = JsonUtils.getValue(object, "groupId", 0L);
            }
        }
        return orgCourseCategoryModel;
    }
}
