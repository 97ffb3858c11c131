package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 新建优惠券页的日期选择框；关闭时把焦点交回页面的占位输入框，不弹出键盘
 */
public class DatePickerListener extends DatePickerDialog {

    private final CreateCouponActivity activity;

    public DatePickerListener(Context context, CreateCouponActivity activity, OnDateSetListener listener,
                              int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        this.activity = activity;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activity.getWindow().getDecorView().clearFocus();
    }
}
