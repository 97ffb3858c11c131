package com.baijiahulian.tianxiao.model;

/**
 * How often the hot-fix patch was requested today: the day's start (midnight, ms), the number
 * of requests since then and the time of the last one.
 */
public class TXHotFixRequestTimesModel extends TXDataModel {

    public long startTime;
    public int times;
    public long lastRequestTime;
}
