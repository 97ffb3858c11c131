package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

/**
 * Wheel selection listener interface.
 */
public interface WheelItemSelectListener {

    /**
     * Method is called when an item of the wheel is selected.
     *
     * @param wheel View where its item has been selected
     * @param itemIndex index of the selected item
     */
    void onItemSelected(WheelView wheel, int itemIndex);
}
