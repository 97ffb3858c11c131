package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

/**
 * Wheel rows showing the items of an array, each by its toString.
 */
public class ArrayTextWheelAdapter<T> extends WheelView.TextAdapter {

    private final T[] items;

    public ArrayTextWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items[index];
            return item == null ? "" : item.toString();
        }
        return null;
    }
}
