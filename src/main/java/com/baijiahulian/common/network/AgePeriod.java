package com.baijiahulian.common.network;

/**
 * How long a response stays fresh, and whether its timestamp is kept in memory or on disk.
 */
public class AgePeriod {

    public enum PeriodType {
        Memory, Disk
    }

    public long age;
    public PeriodType type;

    public AgePeriod(long age, PeriodType type) {
        this.age = age;
        this.type = type;
    }
}
