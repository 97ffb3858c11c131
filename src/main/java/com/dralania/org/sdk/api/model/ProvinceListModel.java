/*
 * Holds a province list reply shaped like CityListModel: getResult returns data as Result, and
 * Result.getList returns Data entries of id, name and level.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class ProvinceListModel extends BaseResultModel {
    public static final String CACHE_KEY = "province_list";

    public Result data;

    /**
     * Overrides the base getResult without the annotation and narrows the return type to Result.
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
