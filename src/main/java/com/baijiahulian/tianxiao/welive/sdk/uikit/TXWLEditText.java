/*
 * Extends the AppCompat edit field so a host can hear three things: back-key presses before the
 * input method handles them, every text change, and height changes after the first layout. Each
 * hook is one optional listener field that its setter replaces, and a null listener keeps the
 * default behavior.
 */
package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class TXWLEditText extends AppCompatEditText{
    KeyBackListener keyBackListener;
    TextChangedListener textChangedListener;
    SizeChangedListener sizeChangedListener;

    public TXWLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TXWLEditText(Context context) {
        super(context);
    }

    public TXWLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old height of zero means this is the first layout, so only later resizes reach the
        // listener.
        if (oldh > 0 && sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textChangedListener != null) {
            textChangedListener.onTextChanged2(text);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is seen here before the input method gets it, and the listener's return value
        // decides whether the event is consumed. Any other key, or no listener, falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyBackListener != null) {
            return keyBackListener.onKeyBack();
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBackListener(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public void setOnTextChangedInterface(TextChangedListener textChangedInterface) {
        this.textChangedListener = textChangedInterface;
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public interface KeyBackListener {
        boolean onKeyBack();
    }

    public interface TextChangedListener {
        void onTextChanged2(CharSequence s);
    }

    public interface SizeChangedListener {
        void onSizeChanged2();
    }
}
