package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 面值输入框失去焦点时读出面值（整数元，空或无法识别为 0）并更新总额
 */
public class ValueFocusListener implements View.OnFocusChangeListener {

    private final CreateCouponActivity activity;

    public ValueFocusListener(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        String text = activity.valueEditText.getText().toString().trim();
        int value = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        activity.couponValue = value;
        activity.updateTotal();
    }
}
