/*
 * EditText that forwards three events to single optional listeners: each text change with the full
 * current text, height changes after the first layout, and back presses before the input method
 * handles them. Each setter replaces the previous listener. With no back listener set, the base
 * key handling applies.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.keyboardbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class TXWeixinConsultEditText extends EditText {

    OnTextEditedListener textChangedListener;
    OnKeyBackListener keyBackListener;
    OnSizeReadyListener sizeChangedListener;

    public TXWeixinConsultEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TXWeixinConsultEditText(Context context) {
        super(context);
    }

    public TXWeixinConsultEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An oldh of 0 means the first layout, which is not reported; only later size changes
        // reach the listener.
        if (oldh > 0) {
            if (sizeChangedListener != null) {
                sizeChangedListener.onSizeReady();
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs after the base class, so text holds the updated content; it also fires for setText
        // calls made from code.
        if (textChangedListener != null) {
            textChangedListener.onTextEdited(text);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With a listener set, its answer alone decides whether back is consumed. False lets the
        // key continue to the input method, and the base handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyBackListener != null) {
                return keyBackListener.onKeyBack();
            } else
                return super.onKeyPreIme(keyCode, event);
        } else
            return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBackListener(OnKeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public void setOnTextChangedInterface(OnTextEditedListener textChangedInterface) {
        this.textChangedListener = textChangedInterface;
    }

    public void setOnSizeChangedListener(OnSizeReadyListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public static interface OnTextEditedListener {
        void onTextEdited(CharSequence text);
    }

    public static interface OnKeyBackListener {
        boolean onKeyBack();
    }

    public static interface OnSizeReadyListener {
        void onSizeReady();
    }
}
