/*
 * Supplies a wheel with TimeItem values from minValue up to maxValue: every integer, or, when a
 * step is given, minValue plus multiples of step. All items share one formatter for their text.
 */
package unnamed;

import com.baijiahulian.common.pickerview.adapter.WheelAdapter;

public class  NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    /**
     * -1 marks unstepped mode, which the constructors without a step argument keep.
     */
    private int step = -1;

    private TimeItem.TimeFormatter formatter;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public NumericWheelAdapter(int minValue, int maxValue, int step, TimeItem.TimeFormatter format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.formatter = format;
    }

    public NumericWheelAdapter(int minValue, int maxValue, TimeItem.TimeFormatter format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.formatter = format;
    }

    public NumericWheelAdapter() {
        this(0, 9);
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index gives an item with value 0 instead of failing.
        if (index >= 0 && index < getItemsCount()) {
            if (step == -1) {
                int value = minValue + index;
                return new TimeItem(value, formatter);
            } else {
                return new TimeItem(minValue + step * index, formatter);
            }
        }

        return new TimeItem(0, formatter);
    }

    @Override
    public int getItemsCount() {
        // For example, 0 to 55 with step 5 gives 55/5+1 = 12 items, and 5 to 23 unstepped gives
        // 19.
        return step == -1 ? (maxValue - minValue + 1) : ((maxValue - minValue)/step + 1);
    }

    @Override
    public int indexOf(Object o) {
        // The inverse of getItem; the argument must be a TimeItem. A value between steps rounds
        // down, so 7 with step 5 from 0 gives index 1.
        return step == -1 ? (((TimeItem) o).value - minValue) : ((((TimeItem) o).value - minValue) / step);
    }
}
