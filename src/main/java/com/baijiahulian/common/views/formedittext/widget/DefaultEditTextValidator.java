package com.baijiahulian.common.views.formedittext.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import com.baijiahulian.common.views.formedittext.formedittextvalidator.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks an EditText: first emptiness (unless empty input is allowed, which then passes every
 * check), then the test type, then each added validator in order. The first failing check's
 * message is set as the field's error.
 */
public class DefaultEditTextValidator {

    private static final int TEST_NOCHECK = 0;
    private static final int TEST_NUMERIC = 1;
    private static final int TEST_EMAIL = 4;
    private static final int TEST_PHONE = 6;
    private static final int TEST_FLOAT = 15;

    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    private static final Pattern FLOAT = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private final EditText editText;
    private final List<Validator> validators = new ArrayList<>();
    private boolean emptyAllowed;
    private int testType = TEST_NOCHECK;

    public DefaultEditTextValidator(EditText editText, AttributeSet attrs, Context context) {
        this.editText = editText;
    }

    public void setEmptyAllowed(boolean emptyAllowed, Context context) {
        this.emptyAllowed = emptyAllowed;
    }

    public void setTestType(int testType, Context context) {
        this.testType = testType;
    }

    public void addValidator(Validator validator) {
        if (validator != null) {
            validators.add(validator);
        }
    }

    /**
     * True when the text passes; otherwise the field shows the failing check's message.
     */
    public boolean testValidity() {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            if (emptyAllowed) {
                editText.setError(null);
                return true;
            }
            editText.setError("不能为空");
            return false;
        }
        String typeError = checkType(text.trim());
        if (typeError != null) {
            editText.setError(typeError);
            return false;
        }
        for (Validator validator : validators) {
            if (!validator.isValid(editText)) {
                editText.setError(validator.getErrorMessage());
                return false;
            }
        }
        editText.setError(null);
        return true;
    }

    private String checkType(String text) {
        switch (testType) {
            case TEST_NUMERIC:
                return NUMERIC.matcher(text).matches() ? null : "只能输入数字";
            case TEST_EMAIL:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? null : "邮箱格式不正确";
            case TEST_PHONE:
                return Patterns.PHONE.matcher(text).matches() ? null : "电话号码格式不正确";
            case TEST_FLOAT:
                return FLOAT.matcher(text).matches() ? null : "只能输入数字";
            default:
                return null;
        }
    }
}
