package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dralania.org.sdk.activity.LoginActivity;

/**
 * Focuses the login screen's name field and opens the soft keyboard on it.
 */
public class ShowKeyboardRunnable implements Runnable {

    private final LoginActivity activity;

    public ShowKeyboardRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText edit = LoginActivity.getUsernameEditText(activity);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
