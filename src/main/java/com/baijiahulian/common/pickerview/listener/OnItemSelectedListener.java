package com.baijiahulian.common.pickerview.listener;

/** Told the index a WheelView settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
