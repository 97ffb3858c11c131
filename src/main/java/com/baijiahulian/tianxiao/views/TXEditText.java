package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers the text watchers added to it, so that all of them can be removed at
 * once before the field is bound to other data.
 */
public class TXEditText extends AppCompatEditText {

    private List<TextWatcher> watchers;

    public TXEditText(Context context) {
        super(context);
    }

    public TXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Called from the super constructor before this class's fields are set up.
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * Removes every text watcher added through addTextChangedListener.
     */
    public void clearTextChangedListeners() {
        if (watchers == null) {
            return;
        }
        for (TextWatcher watcher : new ArrayList<>(watchers)) {
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
