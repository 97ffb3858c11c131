package com.baijiahulian.common.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of items; the wheel shows each item's toString. The list given is
 * copied, and addAll appends more items.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items = new ArrayList<>();

    /**
     * Number of items the caller meant to show at first.
     */
    private int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.length = length;
    }

    public void addAll(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
