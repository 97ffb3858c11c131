package com.baijiahulian.common.pickerview.adapter;

/** Items of a WheelView: how many, the item at an index, and the index of an item. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
