/*
 * A RelativeLayout that keeps measuring itself at the first height it was given and reports later
 * changes in the height its parent offers. onMeasure logs each offered height and swaps in
 * baseHeight. onLayout compares the first and last logged heights of the pass to choose
 * onKeyboardShown, onKeyboardHidden or onHeightChanged, then clears the log.
 */
package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TXWLResizeLayout extends RelativeLayout {
    private OnResizeListener resizeListener;
    /**
     * First non-zero height seen in onSizeChanged; 0 means it is not yet known, and until then
     * measuring uses the parent's spec unchanged.
     */
    private int baseHeight = 0;
    private ArrayList<Integer> measuredHeights = new ArrayList<>();

    public TXWLResizeLayout(Context context, AttributeSet ats) {
        super(context, ats);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (baseHeight == 0)
            baseHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realHeight = getSizeFromSpec(heightMeasureSpec);
        measuredHeights.add(realHeight);

        if (baseHeight != 0) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(baseHeight, mode);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Fewer than two measurements since the last layout are treated as no change.
        if(measuredHeights.size() < 2) {
            measuredHeights.clear();
            return;
        }
        // With baseHeight 1920: logged [1920, 1200] gives onKeyboardShown(720), [1200, 1920] gives
        // onKeyboardHidden(0), and [1200, 1000] gives onHeightChanged(920).
        int newHeight = measuredHeights.get(0);
        int curHeight = measuredHeights.get(measuredHeights.size() - 1);
        int height = baseHeight - curHeight;
        if (newHeight == baseHeight && height > 0) {
            if (resizeListener != null)
                resizeListener.onKeyboardShown(height);
        } else if (curHeight == baseHeight) {
            if (resizeListener != null)
                resizeListener.onKeyboardHidden(height);
        } else {
            if (resizeListener != null)
                resizeListener.onHeightChanged(height);
        }
        measuredHeights.clear();
    }

    /**
     * Height offered by a spec: its size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
     */
    private int getSizeFromSpec(int measeureSpec) {
        int result;
        int specMode = View.MeasureSpec.getMode(measeureSpec);
        int specSize = View.MeasureSpec.getSize(measeureSpec);

        switch (specMode) {
            case View.MeasureSpec.EXACTLY://match_parent的时候
                result = specSize;
                break;
            case View.MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public interface OnResizeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);

        void onHeightChanged(int height);
    }
}
