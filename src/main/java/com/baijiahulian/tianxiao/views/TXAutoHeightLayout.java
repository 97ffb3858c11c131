package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Input bar layout with a panel (the auto view) under it that takes the place of the soft
 * keyboard: the panel gets the keyboard's height, so switching between keyboard and panel keeps
 * the bar where it is. keyboardState is 100 when neither is open, 102 while the panel is shown and
 * 103 while the keyboard is open. Subclasses hear of the keyboard through onSoftPop, onSoftClose
 * and onSoftHeightChanged (also as onSoftKeyboardShown and onSoftKeyboardHidden).
 */
public class TXAutoHeightLayout extends RelativeLayout {

    protected static final int KEYBOARD_STATE_NONE = 100;
    protected static final int KEYBOARD_STATE_FUNC = 102;
    protected static final int KEYBOARD_STATE_BOTH = 103;

    protected int keyboardState = KEYBOARD_STATE_NONE;
    protected int autoViewHeight;
    private View autoView;
    private int keyboardHeight;
    private final Rect visibleFrame = new Rect();

    public TXAutoHeightLayout(Context context) {
        this(context, null);
    }

    public TXAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    /** Opens the soft keyboard for et. */
    public static void openSoftKeyboard(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void checkKeyboard() {
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(visibleFrame);
        int height = root.getHeight() - visibleFrame.bottom;
        int threshold = root.getHeight() / 5;
        if (height > threshold) {
            if (keyboardHeight <= threshold) {
                keyboardHeight = height;
                onSoftPop(height);
            } else if (height != keyboardHeight) {
                keyboardHeight = height;
                onSoftHeightChanged(height);
            }
        } else if (keyboardHeight > threshold) {
            int closed = keyboardHeight;
            keyboardHeight = 0;
            onSoftClose(closed);
        }
    }

    /** The view shown as the panel; it starts hidden. */
    public void setAutoHeightLayoutView(View view) {
        autoView = view;
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /** Shows the panel with the keyboard's last height. */
    public void showAutoView() {
        if (autoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        if (params != null) {
            params.height = autoViewHeight;
            autoView.setLayoutParams(params);
        }
        autoView.setVisibility(VISIBLE);
        keyboardState = KEYBOARD_STATE_FUNC;
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
        keyboardState = keyboardHeight > 0 ? KEYBOARD_STATE_BOTH : KEYBOARD_STATE_NONE;
    }

    public void showFooter() {
        showAutoView();
    }

    public void hideFooter() {
        hideAutoView();
    }

    /** Closes both the keyboard and the panel. */
    public void collapse() {
        hideSoftKeyboard();
        hideAutoView();
        keyboardState = KEYBOARD_STATE_NONE;
    }

    /** The keyboard opened with this height; the panel is hidden and will take this height. */
    public void onSoftPop(int keyboardHeight) {
        if (keyboardHeight > 0) {
            autoViewHeight = keyboardHeight;
        }
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
        keyboardState = KEYBOARD_STATE_BOTH;
        onSoftKeyboardShown(keyboardHeight);
    }

    /** The keyboard closed. */
    public void onSoftClose(int keyboardHeight) {
        keyboardState = autoView != null && autoView.getVisibility() == VISIBLE ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE;
        onSoftKeyboardHidden(keyboardHeight);
    }

    /** The open keyboard changed its height. */
    public void onSoftHeightChanged(int keyboardHeight) {
        if (keyboardHeight > 0) {
            autoViewHeight = keyboardHeight;
        }
    }

    public void onSoftKeyboardShown(int keyboardHeight) {
    }

    public void onSoftKeyboardHidden(int keyboardHeight) {
    }
}
