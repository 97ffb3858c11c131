package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

/**
 * Wheel rows showing the numbers minValue..maxValue; position p shows minValue + p.
 */
public class NumberTextWheelAdapter extends WheelView.TextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumberTextWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        return null;
    }
}
