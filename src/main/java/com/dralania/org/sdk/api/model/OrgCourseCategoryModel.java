/*
 * Wraps a single course category reply whose Result holds only a long groupId; getResult returns
 * data as Object.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

public class OrgCourseCategoryModel extends BaseResultModel {

    public static final String CACHE_KEY = "org_course_category";

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {

        public long groupId;
    }
}
