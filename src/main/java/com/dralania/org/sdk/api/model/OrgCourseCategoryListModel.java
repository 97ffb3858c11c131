/*
 * Carries the list of course categories: getResult returns data as Result, whose getList gives the
 * Data array of name and id pairs. The outer model, Result and Data all declare Serializable, and
 * Data adds nothing beyond those two fields.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class OrgCourseCategoryListModel  extends BaseResultModel implements Serializable{

    public static final String CACHE_KEY = "org_course_category_list";

    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> implements Serializable{

        public Data[] list;


        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable{

        public String name;
        public long id;
    }
}
