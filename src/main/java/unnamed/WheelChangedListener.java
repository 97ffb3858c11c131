package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

/**
 * Wheel changed listener interface.
 */
public interface WheelChangedListener {

    /**
     * Callback method to be invoked when current wheel positions are changed.
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old wheel position
     * @param newValue the new wheel position
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
