package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.views.TXAutoHeightLayout;

/**
 * The auto-height input layout under the names the welive bars use: the keyboard hooks are
 * onSoftKeyboardPop, onSoftKeyboardClose and onSoftKeyboardChanged, and buttonBarHeight holds the
 * keyboard state after the last change (100 nothing open, 102 panel shown, 103 keyboard open),
 * which the bars hand to their listeners.
 */
public class TXWLAutoHeightLayout extends TXAutoHeightLayout {

    protected int buttonBarHeight = KEYBOARD_STATE_NONE;
    private View autoHeightView;

    public TXWLAutoHeightLayout(Context context) {
        this(context, null);
    }

    public TXWLAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAutoHeightLayoutView(View view) {
        autoHeightView = view;
        super.setAutoHeightLayoutView(view);
    }

    /** Sets the panel height, used from now on when the panel shows. */
    public void setAutoViewHeight(int height) {
        if (height <= 0) {
            return;
        }
        autoViewHeight = height;
        if (autoHeightView != null) {
            ViewGroup.LayoutParams params = autoHeightView.getLayoutParams();
            if (params != null) {
                params.height = height;
                autoHeightView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void showAutoView() {
        super.showAutoView();
        buttonBarHeight = keyboardState;
    }

    @Override
    public void hideAutoView() {
        super.hideAutoView();
        buttonBarHeight = keyboardState;
    }

    @Override
    public final void onSoftPop(int keyboardHeight) {
        onSoftKeyboardPop(keyboardHeight);
    }

    @Override
    public final void onSoftClose(int keyboardHeight) {
        onSoftKeyboardClose(keyboardHeight);
    }

    @Override
    public final void onSoftHeightChanged(int keyboardHeight) {
        onSoftKeyboardChanged(keyboardHeight);
    }

    /** The keyboard opened; the panel hides and takes the keyboard's height. */
    public void onSoftKeyboardPop(int keyboardHeight) {
        super.onSoftPop(keyboardHeight);
        buttonBarHeight = keyboardState;
    }

    /** The keyboard closed. */
    public void onSoftKeyboardClose(int keyboardHeight) {
        super.onSoftClose(keyboardHeight);
        buttonBarHeight = keyboardState;
    }

    /** The open keyboard changed its height. */
    public void onSoftKeyboardChanged(int keyboardHeight) {
        super.onSoftHeightChanged(keyboardHeight);
        buttonBarHeight = keyboardState;
    }
}
