package com.baijiahulian.common.views.formedittext.formedittextvalidator;

import android.widget.EditText;

/**
 * One check of an EditText's text, with the message shown when the check fails.
 */
public abstract class Validator {

    protected String errorMessage;

    public Validator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public abstract boolean isValid(EditText editText);
}
