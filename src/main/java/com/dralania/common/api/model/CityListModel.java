/*
 * Serializable response for province, city or region lists, with a cache key for each level. Its
 * success code is 1, unlike BaseResultModel's 0, and it doesn't extend that class. Result extends
 * the raw BaseListResultModel, so its paging fields come from there, and getList narrows the
 * return type to Data[].
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

import java.io.Serializable;

public class CityListModel extends HttpResponseResult implements Serializable {
    public static final int SUCCESS = 1;

    public static final String CACHE_KEY_PROVINCE = "province_list";
    public static final String CACHE_KEY_CITY = "city_list";
    public static final String CACHE_KEY_REGION = "region_list";

    public int code;
    public String message;
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Result extends BaseListResultModel implements Serializable {
        public Data[] list;

        @Override
        public Data[] getList() {
            return list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable {
        /**
         * All fields except id arrive as strings, including the level and the display order.
         */
        public String bid;
        public String hidden;
        public String name;
        public long id;
        public String display_order;
        public String level;
        public String tid;
        public String bname;
    }
}
