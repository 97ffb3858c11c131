package com.baijiahulian.common.pickerview;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }
}
