package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dralania.org.sdk.activity.CreateCouponActivity;

/**
 * 使用条件（满多少元可用）输入：随输入读出金额，空或无法识别为 0
 */
public class RequireTextWatcher implements TextWatcher {

    private final CreateCouponActivity activity;

    public RequireTextWatcher(CreateCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        double value = 0;
        if (!TextUtils.isEmpty(text)) {
            try {
                value = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        activity.requireValue = value;
    }
}
