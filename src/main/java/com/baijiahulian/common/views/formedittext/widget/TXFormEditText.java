package com.baijiahulian.common.views.formedittext.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText whose content is checked by a DefaultEditTextValidator. Without a validator every text
 * is valid.
 */
public class TXFormEditText extends AppCompatEditText {

    private DefaultEditTextValidator editTextValidator;

    public TXFormEditText(Context context) {
        super(context);
    }

    public TXFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditTextValidator(DefaultEditTextValidator validator) {
        this.editTextValidator = validator;
    }

    public boolean testValidity() {
        return editTextValidator == null || editTextValidator.testValidity();
    }
}
