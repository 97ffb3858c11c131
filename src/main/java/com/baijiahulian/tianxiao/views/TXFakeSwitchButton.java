package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FakeSwitchButton whose change listener gets the switch as a TXFakeSwitchButton.
 */
public class TXFakeSwitchButton extends FakeSwitchButton {

    public interface OnChangeListener {
        void onChange(TXFakeSwitchButton button, boolean isOpen);
    }

    public TXFakeSwitchButton(Context context) {
        super(context);
    }

    public TXFakeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXFakeSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A tap that flips the switch calls listener with the new state; null removes it. */
    public void setOnChangeListener(final OnChangeListener listener) {
        if (listener == null) {
            setOnChangeListener((FakeSwitchButton.OnChangeListener) null);
            return;
        }
        setOnChangeListener(new FakeSwitchButton.OnChangeListener() {
            @Override
            public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
                listener.onChange(TXFakeSwitchButton.this, isOpen);
            }
        });
    }
}
