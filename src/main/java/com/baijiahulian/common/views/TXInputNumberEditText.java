/*
 * A text field with a live counter, inflated from a layout. Styled attributes set its hint, line
 * count, length cap and background. A watcher keeps the counter showing how many characters
 * remain, and trims text that goes over the cap.
 */
package com.baijiahulian.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public class TXInputNumberEditText extends RelativeLayout {

    private EditText inputET;
    private TextView countTV;
    private int maxLength;

    public TXInputNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.component_inputnumber_edittext, this, true);
        inputET = (EditText) rootView.findViewById(R.id.component_input);
        countTV = (TextView) rootView.findViewById(R.id.component_count);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TXInputNumberEditText);
        CharSequence hint = typedArray.getText(R.styleable.TXInputNumberEditText_hint);
        if (hint != null)
            inputET.setHint(hint);

        int lines = typedArray.getInt(R.styleable.TXInputNumberEditText_lines, 1);
        inputET.setLines(lines);
        // If the attribute is absent the cap defaults to 1. The counter starts at the full cap.
        maxLength = typedArray.getInt(R.styleable.TXInputNumberEditText_maxLength, 1);
        // Appending "" makes a String, so setText does not take the int as a resource id.
        countTV.setText(maxLength + "");

        Drawable bg = typedArray.getDrawable(R.styleable.TXInputNumberEditText_inputBackground);
        if (bg != null)
            inputET.setBackgroundDrawable(bg);
        typedArray.recycle();

        // The field initializer has already run before this constructor body, so the watcher is
        // non-null here.
        inputET.addTextChangedListener(inputETWatcher);
    }

    public String getText(){
        return inputET.getText().toString();
    }

    public EditText getInputView() {
        return inputET;
    }

    public TextView getCountView() {
        return countTV;
    }

    /**
     * Only the counter is reset; existing text is neither trimmed nor recounted until the next
     * edit.
     */
    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
        countTV.setText(maxLength +"");
    }

    public void setText(String text){
        inputET.setText(text);
    }

    TextWatcher inputETWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // over the limit: drop the last character, otherwise show how many are left
            if(s.length()>maxLength){
                // This delete fires the watcher again, so each pass removes one trailing
                // character. With a cap of 5, pasting to length 7 gives 7→6→5, and then the
                // counter shows 0.
                s.delete(s.length()-1,s.length());
            }
            else{
                // With a cap of 10 and 3 characters typed, this shows 7.
                countTV.setText(maxLength - s.length()+"");
            }
        }
    };

}
