package com.baijiahulian.tianxiao.erp.sdk.uikit.weekview;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One block drawn by WeekView: its time span, the text lines (name, teacher, room) and its colour.
 */
public class WeekViewEvent implements Serializable {
    protected Calendar startTime;
    protected Calendar endTime;
    protected String name;
    protected int color;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Second line of the block; empty by default.
     */
    public String getTeacherNameLesson() {
        return "";
    }

    /**
     * Third line of the block; empty by default.
     */
    public String getRoomNameLesson() {
        return "";
    }
}
