/*
 * Holds four float income figures: the total, today, this week and this month.
 */
package com.baijiahulian.tianxiao.model;

public class TXOrgIncomeModel extends TXDataModel {
    public float income;
    public float incomeToday;
    public float incomeWeek;
    public float incomeMonth;
}
