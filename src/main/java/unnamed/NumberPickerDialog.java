/*
 * Shows a dialog pinned to the bottom of the screen with one wheel of whole numbers and reports
 * the chosen value. newInstance stores a title and a starting value in the arguments, show keeps
 * the listeners in fields and adds the fragment, and onCreate reads the arguments. onCreateDialog
 * builds the wheel and then selects the starting value. The wheel listener and both buttons read
 * the value through getSelectedValue. The range and cyclic settings are read in onCreateDialog, so
 * their setters must run before it.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.common.pickerview.lib.WheelView;
import com.baijiahulian.common.pickerview.listener.OnItemSelectedListener;
import com.baijiahulian.tianxiao.base.R;

/**
 * 数字选择控件
 */

public class NumberPickerDialog extends DialogFragment implements View.OnClickListener {
    private WheelView numberWheel;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private String leftText;
    private String rightText;
    private String title;
    private NumberCallback leftCallback;
    private NumberCallback rightCallback;
    private NumberChangeListener changeListener;
    private int minValue = 0;
    /**
     * Default upper bound of the wheel; setMaxValue replaces it with any non-negative value.
     */
    private int maxValue = 3650;
    private int step = 1;
    private int initialValue = 0;
    private boolean cyclic = true;

    public interface NumberCallback {
        void onNumberPicked(int value);
    }

    public interface NumberChangeListener {
        void onNumberChanged(NumberPickerDialog dialog, int value);
    }

    /**
     * The starting number goes under the same key the duration pickers use, and onCreate reads it
     * from there into initialValue.
     */
    public static NumberPickerDialog newInstance(String title, int minuteOfDay) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.in.string.title", title);
        args.putInt("intent.in.init.duration.minute", minuteOfDay);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listeners live only in fields, so a fragment the system recreates has none. The commit
     * is allowed after the host's state is saved.
     */
    public void show(FragmentManager fm, String tag, NumberChangeListener changeListener, NumberCallback rightCallback) {
        this.changeListener = changeListener;
        this.rightCallback = rightCallback;
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialValue = getArguments().getInt("intent.in.init.duration.minute", initialValue);
            title = getArguments().getString("intent.in.string.title");
        }
        // Restored by the system (the screen turned), it has no listeners to give the number to.
        if (savedInstanceState != null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TXBottomDialog);
        dialog.setContentView(R.layout.tx_dialog_number_picker);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.TXDropMenuAnimation);
        leftButton = (TextView) dialog.findViewById(R.id.tv_left);
        rightButton = (TextView) dialog.findViewById(R.id.tv_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(leftText)) leftButton.setText(leftText);
        if (!TextUtils.isEmpty(rightText)) rightButton.setText(rightText);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        numberWheel = (WheelView) dialog.findViewById(R.id.wv_number);
        numberWheel.setCyclic(cyclic);
        // One item per value from minValue to maxValue, each shown as its plain decimal number.
        numberWheel.setAdapter(new NumericWheelAdapter(minValue, maxValue, new TimeItem.TimeFormatter() {
            @Override
            public String format(TimeItem item) {
                return item == null ? "" : String.valueOf(item.value);
            }
        }));
        // Each item selection reports the current value to the change listener, if one was given.
        numberWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (changeListener != null)
                    changeListener.onNumberChanged(NumberPickerDialog.this, getSelectedValue());
            }
        });
        // Comes after the wheel is found, since setValue does nothing while it is null.
        setValue(initialValue);
        return dialog;
    }

    /**
     * Returns the value held by the current item, not the index itself.
     */
    private int getSelectedValue() {
        int index = numberWheel.getCurrentItem();
        return ((TimeItem) numberWheel.getAdapter().getItem(index)).value;
    }


    @Override
    public void onClick(View v) {
        // Either button hands the value to its callback when one is set, and the dialog closes in
        // both cases.
        if (v.getId() == R.id.tv_left) {
            if (leftCallback != null)
                leftCallback.onNumberPicked(getSelectedValue());
            dismiss();
        } else if (v.getId() == R.id.tv_right) {
            if (rightCallback != null)
                rightCallback.onNumberPicked(getSelectedValue());
            dismiss();
        }
    }

    /**
     * The number is used directly as the wheel index; with the default minValue of 0, index and
     * value agree, so 42 selects the item 42.
     */
    public void setValue(int number) {
        if (numberWheel != null) numberWheel.setCurrentItem(number);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Negative values are ignored, keeping the previous maximum.
     */
    public void setMaxValue(int maxValue) {
        if (maxValue >= 0)
            this.maxValue = maxValue;
    }
}
