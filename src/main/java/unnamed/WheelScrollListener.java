package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

/**
 * Wheel scrolled listener interface.
 * Interface should be implemented by classes which want to listen to Wheel
 * scroll events
 */
public interface WheelScrollListener {

    /**
     * Callback method to be invoked when scrolling on the wheel starts
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollStart(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling on the wheel ends
     *
     * @param wheel the wheel view whose state has changed
     */
    void onScrollEnd(WheelView wheel);
}
