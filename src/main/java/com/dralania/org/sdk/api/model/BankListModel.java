package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class BankListModel extends BaseResultModel{

    public static final String  CACHE_KEY = "bank_list";

    public Result data;


    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {

        public Data[] list;

        @Override
        public Data[] getList() {
            // Returns the array field directly, so changes a caller makes to it show up in this
            // Result.
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel{

        public String code;
        public String name;
        public String icon_url;
        public boolean pay_fast;
    }
}
