package com.baijiahulian.tianxiao.views.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;

import unnamed.MaxLengthFilter;
import unnamed.ToastHelper;
import unnamed.TruncationListener;

public class TXEditText extends AppCompatEditText implements TruncationListener {

    private int limitLength;
    private String limitTipText;
    private boolean inputSpaceEnabled = true;

    public TXEditText(Context context) {
        this(context, null);
    }

    public TXEditText(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TXEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TXEditText);
        // The attributes are applied only when a TypedArray came back. Otherwise the field
        // defaults (0, null, true) stay.
        if(a != null) {
            limitLength = a.getInt(R.styleable.TXEditText_limitLength, 0);
            limitTipText = a.getString(R.styleable.TXEditText_limitTipText);
            inputSpaceEnabled = a.getBoolean(R.styleable.TXEditText_inputSpaceEnabled, true);
            a.recycle();
        }

        setupFilters();
    }

    /**
     * setFilters replaces the whole filter array, so it is only called when at least one filter
     * applies.
     */
    private void setupFilters() {
        ArrayList<InputFilter> filters = new ArrayList<>();
        if(limitLength > 0) {
            filters.add(new MaxLengthFilter(limitLength, this));
        }

        if(!inputSpaceEnabled) {
            filters.add(new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Only a source that is exactly one space is dropped. Returning "" discards
                    // the input and null keeps it, so pasted text that contains spaces passes.
                    if(" ".equals(source)) {
                        return "";
                    } else {
                        return null;
                    }
                }
            });
        }

        if(filters.size() > 0) {
            setFilters(filters.toArray(new InputFilter[filters.size()]));
        }
    }

    /**
     * The filters are built once in the constructor and are not rebuilt here.
     */
    public void setLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    @Override
    public void onTruncated() {
        // The default tip is formatted with limitLength and stored in limitTipText. Later calls
        // reuse that first text.
        if(TextUtils.isEmpty(limitTipText)) {
            limitTipText = getContext().getString(R.string.tx_limit_default_text);
            limitTipText = String.format(limitTipText, limitLength);
        }
        ToastHelper.showText(getContext(), limitTipText);
    }
}
