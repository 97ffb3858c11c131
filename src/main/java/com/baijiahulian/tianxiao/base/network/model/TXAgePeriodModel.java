package com.baijiahulian.tianxiao.base.network.model;

/**
 * How long (milliseconds) a cached response is considered fresh, and where its timestamp lives.
 */
public class TXAgePeriodModel {

    public enum PeriodType {
        Memory, Disk
    }

    public long age;
    public PeriodType periodType = PeriodType.Memory;

    public TXAgePeriodModel() {
    }

    public TXAgePeriodModel(long age, PeriodType periodType) {
        this.age = age;
        this.periodType = periodType;
    }
}
