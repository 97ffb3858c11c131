package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 张数输入框失去焦点时读出张数（空或无法识别为 0）并更新总额
 */
public class CountFocusListener implements View.OnFocusChangeListener {

    private final CreateCouponActivity activity;

    public CountFocusListener(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String text = activity.countEditText.getText().toString().trim();
        int value = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        activity.couponCount = value;
        activity.updateTotal();
    }
}
