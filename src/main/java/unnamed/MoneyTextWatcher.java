package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralania.org.sdk.activity.DrawCashActivity;

/**
 * Amount field of the withdraw screen: keeps at most two decimals (fen), dropping what is typed
 * past them.
 */
public class MoneyTextWatcher implements TextWatcher {

    private final DrawCashActivity activity;

    public MoneyTextWatcher(DrawCashActivity activity) {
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
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, s.length());
        }
        if (text.startsWith(".")) {
            s.insert(0, "0");
        }
        EditText edit = DrawCashActivity.getMoneyEditText(activity);
        if (edit != null && edit.getSelectionEnd() > edit.length()) {
            edit.setSelection(edit.length());
        }
    }
}
