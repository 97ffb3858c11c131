package unnamed;

import com.baijiahulian.common.pickerview.adapter.WheelAdapter;

/**
 * Wheel adapter over a range of integers, optionally stepped.
 */
public class NumberWheelAdapter implements WheelAdapter {

    /** The default min value. */
    public static final int DEFAULT_MIN_VALUE = 0;

    /** The default max value. */
    public static final int DEFAULT_MAX_VALUE = 9;

    // Min value
    private int minValue;
    // Max value
    private int maxValue;

    /**
     * -1 means consecutive integers. Any other step must be non-zero because it divides the range.
     */
    private int step = -1;

    // Constructor

    /**
     * Default constructor
     */
    public NumberWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }


    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumberWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public NumberWheelAdapter(int minValue, int maxValue, int step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }


    @Override
    public Object getItem(int index) {
        // An out-of-range index yields 0 rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            if (step == -1) {

                return minValue + index;
            } else {
                return minValue + (step * index);
            }
        }
        return 0;
    }

    @Override
    public int getItemsCount() {

        if (step == -1) {
            return maxValue - minValue + 1;
        } else {

            // Integer division drops a partial last step. For example, 0..10 with step 3 gives 4
            // items: 0, 3, 6, 9.
            return (maxValue - minValue) / step + 1;
        }

    }

    @Override
    public int indexOf(Object object) {

        if (step == -1) {
            return (int) object - minValue;
        } else {
            // Values between steps truncate toward the lower index. For example, 7 with min 0 and
            // step 3 gives index 2.
            return ((int) object - minValue) / step;
        }

    }
}
