package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

/**
 * The org's figures: totals of page views, income, orders and comments, and the daily values of
 * the last days (oldest first) for the charts.
 */
public class StatisticsInfoModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public double totalPv;
        public double totalIncome;
        public double orderCount;
        public double commentCount;
        public PV[] pvs;
        public PV[] order;
        public PV[] incomes;
    }

    /** The value of one day. */
    public static class PV {
        public String date;
        public double number;
    }
}
