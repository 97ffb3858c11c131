/*
 * Image view that acts as an on/off switch. It stores a boolean state and shows it by swapping
 * between an open and a closed drawable. Each constructor installs a click listener that reaches
 * the state and the change listener through the static accessors. setOpen stores the state and
 * updates the image, while setOpenState only stores it.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;

import unnamed.SwitchClickListener;

public class FakeSwitchButton extends ImageView {

    private boolean open;
    private OnChangeListener listener;

    // Accessors used by the click listener.
    public static boolean getOpenState(FakeSwitchButton button) {
        return button.open;
    }

    /**
     * Writes the field without changing the drawable and returns the value it wrote.
     */
    public static boolean setOpenState(FakeSwitchButton button, boolean open) {
        button.open = open;
        return open;
    }

    public static OnChangeListener getListener(FakeSwitchButton button) {
        return button.listener;
    }

    public FakeSwitchButton(Context context) {
        super(context);
        init();
    }

    public FakeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FakeSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnClickListener(new SwitchClickListener(this));
        // Every instance starts closed, showing the closed image.
        setOpen(false);
    }

    public void setOpen(boolean open) {
        this.open = open;
        if (open) {
            setImageResource(R.drawable.tx_ic_switch_open);
        } else {
            setImageResource(R.drawable.tx_ic_switch_close);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChangeListener {

        void onSwitchChanged(FakeSwitchButton view, boolean isOpen);

    }
}
