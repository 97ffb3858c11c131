/*
 * Lets the user choose a start and an end date and returns both with RESULT_OK as the Date extras
 * "start_date" and "end_date". Each time view opens a date picker that starts at the stored year,
 * month and day, is limited to the last three years, and gets a StartDateSetListener built from
 * this activity and a start-or-end flag. The OK view returns only when both dates are set. The
 * static methods at the end expose the private dates, views and picker start values, plus the
 * order check, to code outside the class.
 */
package com.dralania.org.sdk.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import java.util.Calendar;
import java.util.Date;

import unnamed.BaseActivity;
import unnamed.DatePickerDialogEx;
import unnamed.StartDateSetListener;
import unnamed.ToastHelper;

/**
 * 查询自定义时间的Activity
 */
public class CustomTimeActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = CustomTimeActivity.class.getSimpleName();
    @Override
    public String getLogTag() {return TAG;}

    /**
     * 起始时间
     */
    private Date startDate;

    /**
     * 终止时间
     */
    private Date endDate;

    /**
     * year, month and day are the picker's starting values. onCreate sets them to today, and the
     * setters can change them.
     */
    private int year;

    private int month;

    private int day;

    /**
     * textview - 起始时间
     */
    private TextView startTimeView;

    /**
     * textview - 终止时间
     */
    private TextView endTimeView;

    /**
     * textview - 确定按钮
     */
    private TextView okView;

    /**
     * edittext - 显示日期选择器时,使该控件获取焦点
     */
    private EditText focusEditText;

    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, CustomTimeActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_custom_time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.custom_time_title);
        showBackButton();

        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the stored month counts from 1. For example, January
        // becomes 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);

        this.startTimeView = (TextView) findViewById(R.id.activity_custom_time_tv_start_time);
        this.endTimeView = (TextView) findViewById(R.id.activity_custom_time_tv_end_time);
        this.focusEditText = (EditText) findViewById(R.id.activity_custom_time_item_select_et_focus);
        this.okView = (TextView) findViewById(R.id.activity_custom_time_tv_ok);

        this.startTimeView.setOnClickListener(this);
        this.endTimeView.setOnClickListener(this);
        this.okView.setOnClickListener(this);
    }


    /**
     * 显示日期对话框
     *
     * @param isStartTime 当前点击时间是否是起始时间
     */
    private void showDatePicker(boolean isStartTime)
    {
        focusEditText.requestFocus();
        // The dialog gets this activity both as context and as a second argument, plus a listener
        // told whether the start or the end date is being chosen.
        DatePickerDialog dialog = new DatePickerDialogEx(this, this, new StartDateSetListener(this, isStartTime), year, month, day);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // getDatePicker, setMinDate and setMaxDate need API 11, which is above GINGERBREAD_MR1.
        // Older devices get an unbounded picker.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            // 设置可选范围是现在到前三年
            Calendar minTime = Calendar.getInstance();
            minTime.add(Calendar.YEAR, -3);
            try
            {
                // The lower bound is three years before now, minus 5000 ms. The upper bound is the
                // current moment, so future days cannot be chosen.
                dialog.getDatePicker().setMinDate(minTime.getTimeInMillis() - 5000);
                dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            }
            catch (Exception e)
            {
                // A failure is only logged, and the dialog still opens without bounds.
                Log.e(TAG, "set min max date error, e:" + e.getLocalizedMessage());
            }
        }

        dialog.show();
    }

    /**
     * 检查起始时间是否晚于终止时间
     *
     * @return true：起始时间晚于终止时间，false：其他
     */
    private boolean isStartAfterEnd(Date startDate, Date endDate)
    {
        // If either date is null, the result is false and no toast is shown. Equal dates count as
        // not after, so a single-day range passes.
        boolean result = false;
        if (startDate != null && endDate != null)
        {
            // compareTo is positive only when the start is strictly later than the end.
            if (startDate.compareTo(endDate) > 0)
            {
                ToastHelper.showResId(this, R.string.custom_time_time_compare);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.activity_custom_time_tv_start_time)
        {
            // 点击起始时间
            showDatePicker(true);
        }
        else if (v.getId() == R.id.activity_custom_time_tv_end_time)
        {
            // 点击终止时间
            showDatePicker(false);
        }
        else if (v.getId() == R.id.activity_custom_time_tv_ok)
        {
            // 获取起始时间和终止时间然后返回
            if (this.startDate != null && this.endDate != null)
            {
                // Date is Serializable, so both dates travel as serializable extras.
                Intent data = new Intent();
                data.putExtra("start_date", startDate);
                data.putExtra("end_date", endDate);
                setResult(RESULT_OK, data);
                finish();
            }
            else
            {
                ToastHelper.showResId(this, R.string.custom_time_not_null);
            }
        }
    }

    /**
     * Each setter stores the value and also returns it.
     */
    public static int setYear(CustomTimeActivity aTarget, int aValue)
    {
        aTarget.year = aValue;
        return aValue;
    }

    public static Date getStartDate(CustomTimeActivity aTarget)
    {
        return aTarget.startDate;
    }

    public static Date setStartDate(CustomTimeActivity aTarget, Date aValue)
    {
        aTarget.startDate = aValue;
        return aValue;
    }

    /**
     * Delegates to isStartAfterEnd, including the toast it shows when the order is wrong.
     */
    public static boolean checkDateRange(CustomTimeActivity aTarget, Date aStartDate, Date aEndDate)
    {
        return aTarget.isStartAfterEnd(aStartDate, aEndDate);
    }

    public static int setMonth(CustomTimeActivity aTarget, int aValue)
    {
        aTarget.month = aValue;
        return aValue;
    }

    public static Date getEndDate(CustomTimeActivity aTarget)
    {
        return aTarget.endDate;
    }

    public static Date setEndDate(CustomTimeActivity aTarget, Date aValue)
    {
        aTarget.endDate = aValue;
        return aValue;
    }

    public static int setDay(CustomTimeActivity aTarget, int aValue)
    {
        aTarget.day = aValue;
        return aValue;
    }

    public static TextView getStartTextView(CustomTimeActivity aTarget)
    {
        return aTarget.startTimeView;
    }

    public static TextView getEndTextView(CustomTimeActivity aTarget)
    {
        return aTarget.endTimeView;
    }

}
