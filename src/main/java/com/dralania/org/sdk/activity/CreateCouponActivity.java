/*
 * Runs the coupon creation screen. onCreate reads value, count and total limits from
 * AccountManager2 and shapes the form by coupon type: only type 1 shows the count, total and
 * create hint. It also sets the dates to today through seven days later. A tap on the create
 * button runs the validation chain in onClick, and only when every check passes does it call
 * CouponApi.createCoupon with a CreateCallback. The other public methods and fields
 * (showSuccessDialog, showSendConfirmDialog, updateTotal, copyShareContent, shareUrl and the
 * entered values) stay open because every listener and callback here is built with this activity.
 * onActivityResult request 1 sends shareUrl to the picked IM ids, and a back press hands shareUrl
 * to the caller when it is set.
 */
package com.dralania.org.sdk.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.TimeUtils;
import com.baijiahulian.hermes.IMConstants;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.CouponInfoModel;
import com.dralania.org.sdk.api.model.ShareContentModel;
import com.dralania.org.sdk.api.model.SubLoginModel;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;

import java.util.Calendar;
import java.util.Date;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CouponApi;
import unnamed.ImSender;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.NavigationListener;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmSendListener;
import unnamed.SendResultCallback;
import unnamed.CreateCallback;
import unnamed.ValueFocusListener;
import unnamed.CountFocusListener;
import unnamed.RequireTextWatcher;
import unnamed.RequireSwitchListener;
import unnamed.DateSelectListener;
import unnamed.DatePickerListener;
import unnamed.ShareClickListener;
import unnamed.SendClickListener;

public class CreateCouponActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = CreateCouponActivity.class.getSimpleName();

    public String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The limits are filled once in onCreate from AccountManager2 and are used both in the help
     * texts and in the range checks in onClick.
     */
    private int minValue;
    private int maxValue;
    private int maxCount;
    private int maxTotal;
    /**
     * Type 1 is the only type whose count is entered and checked; every other type is sent with a
     * count of 1.
     */
    private int couponType;

    public EditText valueEditText;
    /**
     * This class only reads couponValue and never assigns it, so it stays 0, and is rejected as
     * empty, unless it is set from outside this class.
     */
    public int couponValue = 0;
    public EditText countEditText;
    public int couponCount = 0;
    private View countLayout;
    private FakeSwitchButton requireSwitch;
    public View requireLine;
    public View requireLayout;
    public EditText requireEditText;
    /**
     * requireValue is read only while requireSwitch is open, and 0 counts as empty.
     */
    public double requireValue = 0;
    public View noRequireView;
    public TextView startDateView;
    public TextView endDateView;
    /**
     * Both dates hold local midnight: startDate is today from onCreate, and endDate is seven days
     * later, until a picker changes them.
     */
    public Date startDate;
    public Date endDate;
    public String startDateText;
    public String endDateText;
    private TextView totalView;
    /**
     * Giving this hidden field focus takes focus off the value and count fields, so their focus
     * listeners get the focus-lost call before the values are used.
     */
    private EditText focusEditText;
    public LoadingDialog loadingDialog = LoadingDialog.newInstance();

    private String couponName;
    public boolean returnResult;
    public String shareUrl;

    /**
     * These fields seed the date picker and are shared by both date rows. showDatePicker
     * overwrites them from the chosen Date, and month is zero-based as in Calendar.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * The extra keys must match the reads in onCreate. When an extra is missing there, the type
     * falls back to 0, return_result to true and the name to null.
     */
    public static Intent newIntent(Context context, int couponType, boolean returnResult, String couponName) {
        Intent intent = new Intent(context, CreateCouponActivity.class);
        intent.putExtra("type", couponType);
        intent.putExtra("return_result", returnResult);
        intent.putExtra("name", couponName);
        return intent;
    }

    @Override
    public String getPageTag() {
        return LOG_TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent extras are read only here, so changing them after launch has no effect on
        // this screen.
        setBackListener(new NavigationListener(this));
        setPageTitle(getString(R.string.create_coupon_title));
        minValue = AccountManager2.getInstance().getCouponMinValue();
        maxValue = AccountManager2.getInstance().getCouponMaxValue();
        maxCount = AccountManager2.getInstance().getCouponMaxCount();
        maxTotal = AccountManager2.getInstance().getCouponMaxTotal();
        couponType = getIntent().getIntExtra("type", 0);
        returnResult = getIntent().getBooleanExtra("return_result", true);
        couponName = getIntent().getStringExtra("name");

        TextView textView = (TextView) findViewById(R.id.create_coupon_tv_value_help);
        // The format fills the min and max limits into the help text in that order, so the string
        // resource must take two arguments.
        textView.setText(String.format(getString(R.string.create_coupon_value_help), minValue, maxValue));

        TextView countHintTextView = (TextView) findViewById(R.id.create_coupon_tv_count_hint);
        countHintTextView.setText(String.format(getString(R.string.create_coupon_count_help), maxCount));

        valueEditText = (EditText) findViewById(R.id.create_coupon_et_value);
        valueEditText.setOnFocusChangeListener(new ValueFocusListener(this));

        countEditText = (EditText) findViewById(R.id.create_coupon_et_count);
        countEditText.setOnFocusChangeListener(new CountFocusListener(this));

        countLayout = findViewById(R.id.create_coupon_ll_count);

        requireSwitch = (FakeSwitchButton) findViewById(R.id.create_coupon_sb_require);
        requireLine = findViewById(R.id.create_coupon_view_line_require);
        requireLayout = findViewById(R.id.create_coupon_ll_require);
        requireEditText = (EditText) findViewById(R.id.create_coupon_et_require);
        requireEditText.addTextChangedListener(new RequireTextWatcher(this));

        startDateView = (TextView) findViewById(R.id.create_coupon_tv_start_date);
        endDateView = (TextView) findViewById(R.id.create_coupon_tv_end_date);

        totalView = (TextView) findViewById(R.id.create_coupon_tv_total);

        noRequireView = findViewById(R.id.create_coupon_tv_no_require);

        focusEditText = (EditText) findViewById(R.id.create_coupon_et_focus);

        TextView createButton = (TextView) findViewById(R.id.create_coupon_tv_create);

        // returnResult only picks the button label here; the create path in onClick is the same
        // for both labels.
        if (returnResult) {
            createButton.setText(getString(R.string.create_coupon_send_btn));
        } else {
            createButton.setText(getString(R.string.create_coupon_create_btn));
        }

        // default values
        requireSwitch.setOpen(false);
        // The switch starts closed with its input hidden and the "no require" text shown, so
        // onClick passes -1 as the required amount unless the user opens it.
        requireLayout.setEnabled(false);
        noRequireView.setVisibility(View.VISIBLE);
        requireLine.setVisibility(View.GONE);
        requireLayout.setVisibility(View.GONE);

        // For any type other than 1 the count row, the count hint, the total and the create hint
        // are hidden, which matches onClick forcing couponCount to 1 for those types.
        if (couponType != 1) {
            countLayout.setVisibility(View.GONE);
            countHintTextView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
            findViewById(R.id.create_coupon_tv_create_hint).setVisibility(View.GONE);
        }

        findViewById(R.id.create_coupon_ll_start_date).setOnClickListener(this);
        findViewById(R.id.create_coupon_ll_end_date).setOnClickListener(this);
        createButton.setOnClickListener(this);
        requireSwitch.setOnChangeListener(new RequireSwitchListener(this));

        // Today's date both seeds the picker fields and anchors the default date range.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // start date init with today
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        // Calendar.set with hour, minute and second leaves the milliseconds untouched, so clearing
        // them here makes startDate exactly midnight.
        calendar.set(Calendar.MILLISECOND, 0);
        startDateText = TimeUtils.formatTime3(calendar.getTime());
        startDate = calendar.getTime();
        startDateView.setText(startDateText);

        // end date init with future 7 days
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // Calendar.add rolls across month ends, so day 28 of a 31-day month plus 7 gives day 4 of
        // the next month.
        endDateText = TimeUtils.formatTime3(calendar.getTime());
        endDate = calendar.getTime();
        endDateView.setText(endDateText);

        // couponCount and couponValue both start at 0, so the total shows 0 on first display.
        updateTotal();
    }

    @Override
    public void onBackPressed() {
        // setResult is called only when a share url exists, so otherwise the caller receives the
        // default cancelled result.
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("url", shareUrl);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    public void updateTotal() {
        // The product is taken in int arithmetic and then widened to double for the format. For
        // example, a count of 3 and a value of 50 give 150, shown as 150.0 under the resource's
        // format.
        double total = couponCount * couponValue;
        totalView.setText(String.format(getString(R.string.create_coupon_total), total));
    }

    private void showDatePicker(final boolean isStart) {
        // Moving focus first lets the focus listeners of the edit fields finish before the dialog
        // opens.
        focusEditText.requestFocus();
        // The picker opens at the date already chosen for that row, and it falls back to the last
        // seeded fields when that date is null.
        if (isStart) {
            if (startDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            if (endDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        DatePickerDialog dialog = new DatePickerListener(this, this,
                new DateSelectListener(this, isStart), year, month, dayOfMonth);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // getDatePicker exists only above API 10. The minimum is set to two seconds before now, so
        // days before today cannot be picked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            dialog.getDatePicker().setMinDate(new Date().getTime() - 2000);
        }
        dialog.show();
    }

    public void showSuccessDialog(final CouponInfoModel couponInfoModel) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_create_coupon_success, null);
        // The dialog is shown before setContentView, so the custom layout replaces the content
        // that AlertDialog installs when it is shown.
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        View shareButton = layout.findViewById(R.id.dialog_create_coupon_success_iv_share);
        shareButton.setOnClickListener(new ShareClickListener(this, couponInfoModel, dialog));
        View sendButton = layout.findViewById(R.id.dialog_create_coupon_success_iv_send);
        // Without IM permission the send button is disabled and gets no listener, so only sharing
        // stays available.
        if (!AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_IM)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setOnClickListener(new SendClickListener(this, dialog));
        }
    }

    /**
     * The four fields are overwritten on the passed object, with img mapped to pic; nothing else
     * in shareContent is touched.
     */
    public void copyShareContent(ShareContentModel.ShareContent shareContent, CouponInfoModel.InnerShareInfo shareInfo) {
        shareContent.pic = shareInfo.img;
        shareContent.content = shareInfo.content;
        shareContent.title = shareInfo.title;
        shareContent.url = shareInfo.url;
    }

    public void showSendConfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_create_coupon_send_confirm, null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);

        TextView confirmButton = (TextView) layout.findViewById(R.id.dialog_create_coupon_send_confirm_tv_title);
        confirmButton.setText(String.format(getString(R.string.dialog_create_coupon_send_confirm_title), couponName));
        TextView valueTextView = (TextView) layout.findViewById(R.id.dialog_create_coupon_send_confirm_tv_value);
        // The value is shown as a currency prefix followed by the whole-number coupon value, with
        // no decimals.
        valueTextView.setText(getString(R.string.rmb_pre) + couponValue);

        View cancelTextView = layout.findViewById(R.id.dialog_create_coupon_send_confirm_tv_cancel);
        cancelTextView.setOnClickListener(new ConfirmCancelListener(this, dialog));

        View sendButton = layout.findViewById(R.id.dialog_create_coupon_send_confirm_tv_send);
        // Unlike the cancel listener, the send listener gets no reference to this dialog.
        sendButton.setOnClickListener(new ConfirmSendListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and request code 1 is the only case. Its ids come
        // from the "im_names" extra, and a missing "type" counts as 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    long[] ids = data.getLongArrayExtra("im_names");
                    int userType = data.getIntExtra("type", 1);
                    // The local dialog shadows the field and uses its own "_sending" tag, so it
                    // does not share a fragment tag with the creation dialog.
                    LoadingDialog loadingDialog = LoadingDialog.newInstance();
                    loadingDialog.show(getSupportFragmentManager(), getLogTag() + "_sending", getString(R.string.create_coupon_sending));
                    SendResultCallback callback = new SendResultCallback(this, loadingDialog);
                    // User type 1 sends with the STUDENT role; every other type goes through the
                    // send call that takes no role.
                    if (userType == 1) {
                        ImSender.sendWithRole(ids, IMConstants.IMMessageUserRole.STUDENT, shareUrl, callback);
                    } else {
                        ImSender.send(ids, shareUrl, callback);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_coupon_ll_start_date) {
            showDatePicker(true);
        } else if (id == R.id.create_coupon_ll_end_date) {
            showDatePicker(false);
        } else if (id == R.id.create_coupon_tv_create) {
            focusEditText.requestFocus();

            // coupon value validation
            if (couponValue == 0) {
                // A value of 0 is reported as empty before the range check runs.
                ToastHelper.showText(this, getString(R.string.create_coupon_value_empty));
                return;
            }
            // The range is inclusive: with a min of 5 and a max of 100, both 5 and 100 pass, while
            // 101 is rejected.
            if (couponValue < minValue || couponValue > maxValue) {
                ToastHelper.showText(this, String.format(getString(R.string.create_coupon_value_out_of_range), minValue, maxValue));
                return;
            }

            // coupon count validation
            if (couponType == 1) {
                // Only type 1 checks the count. A count of 0 is reported as empty, and any count
                // above maxCount is rejected.
                if (couponCount == 0) {
                    ToastHelper.showText(this, getString(R.string.create_coupon_count_empty));
                    return;
                }
                if (couponCount > maxCount) {
                    ToastHelper.showText(this, String.format(getString(R.string.create_coupon_count_out_of_range), maxCount));
                    return;
                }
            } else {
                // Other types are always sent with a count of 1.
                couponCount = 1;
            }

            // require validation
            double requireAmount = -1;
            // requireAmount stays -1 while the switch is closed, and that is the value
            // createCoupon receives.
            if (requireSwitch.isOpen()) {
                if (requireValue == 0) {
                    ToastHelper.showText(this, getString(R.string.create_coupon_require_empty));
                    return;
                }
                requireAmount = requireValue;
            }

            // The checks read the date texts, while the comparison below uses the Date fields set
            // alongside them.
            if (TextUtils.isEmpty(startDateText)) {
                ToastHelper.showText(this, getString(R.string.create_coupon_start_time_empty));
                return;
            }
            if (TextUtils.isEmpty(endDateText)) {
                ToastHelper.showText(this, getString(R.string.create_coupon_end_time_empty));
                return;
            }
            // after is strict, so a start date equal to the end date passes.
            if (startDate.after(endDate)) {
                ToastHelper.showText(this, getString(R.string.create_coupon_end_time_before_start_time));
                return;
            }
            // validation ok
            loadingDialog.show(getSupportFragmentManager(), LOG_TAG, getString(R.string.doing));
            CouponApi.createCoupon(this, AccountManager2.getInstance().getAuthToken(), couponValue, couponCount, requireAmount, startDate, endDate, new CreateCallback(this));
        }
    }
}
