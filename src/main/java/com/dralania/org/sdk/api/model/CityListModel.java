/*
 * Holds a city list reply: getResult returns data as Result, and Result.getList returns the Data
 * array of id, name and level entries.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class CityListModel extends BaseResultModel {
    public static final String CACHE_KEY = "city_list";

    public Result data;

    /**
     * Overrides the base getResult without the annotation and narrows the return type to Result;
     * the field is returned as is, null if unset.
     */
    public Result getResult() {
        return data;
    }

    public static class Result extends BaseListResultModel<Data> {
        public Data[] list;

        @Override
        public Data[] getList() {
            return list;
        }

    }

    public static class Data extends BaseListResultDataModel {
        public int id;
        public String name;
        public int level;
    }
}
