/*
 * Models a paged list of balance operations: getResult returns data as Result, whose getList hands
 * back the Data array that BaseListResultModel is parameterised over. Result also carries an
 * Additional block holding a single total amount beside the list.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class BalanceListModel extends BaseResultModel {

    public static final String CACHE_KEY = "balance_list";
    public Result data;


    @Override
    public Result getResult() {
        // Narrows the return type to Result, so unlike BalanceInfoModel no cast is needed.
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {

        public Data[] list;
        public Additional additional;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel {
        public int opType;
        public String opInfo;
        /**
         * The amount is a String, not a number, so any arithmetic needs parsing first.
         */
        public String opMoney;
        public String opDesc;
        public long createTime;
        public String opTypeName;
    }

    public static class Additional{
        public double total_money;
    }
}
