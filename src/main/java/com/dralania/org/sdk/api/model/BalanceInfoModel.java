/*
 * Holds a parsed account balance reply: getResult returns the data field, and Result groups income
 * figures, draw counters, a frozen amount and the bound cards as BindBank entries. The outer
 * model, Result and BindBank all declare Serializable.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

public class BalanceInfoModel extends BaseResultModel implements Serializable{

    public static final String CACHE_KEY = "balance_info";

    public Result data;


    @Override
    public Object getResult() {

        // Returns the data field itself, typed as Object, so callers must cast to Result; it is
        // null if data was never set.
        return this.data;
    }

    public static class Result implements Serializable{

        public double currentWeekIncome;
        public double expectedEarning;
        public double balance;
        public double currentMonthIncome;
        public BindBank[] bank;
        public double freezeMoney;
        /**
         * drawLeft and drawLimit are long here, while BankInfoModel.Result declares them as int.
         */
        public long drawLeft;
        public long drawLimit;
        public double income;
    }

    public static class BindBank implements Serializable{
        public long id;
        public String bankNo;
    }

}
