package unnamed;

import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.account.sdk.ui.TXALoginActivity;

/**
 * Puts the cursor at the end of the mobile number when its field gains focus.
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

    private final TXALoginActivity activity;

    public FocusChangeListener(TXALoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            EditText editText = (EditText) v;
            editText.setSelection(editText.getText().length());
        }
    }
}
