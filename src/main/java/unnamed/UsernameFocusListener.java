package unnamed;

import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXLoginActivity;
import com.dralania.org.sdk.activity.LoginActivity;

/**
 * Focus listener of the username field on both login screens: when the field gains focus the
 * cursor goes to the end of the name already filled in.
 */
public class UsernameFocusListener implements View.OnFocusChangeListener {

    private TXLoginActivity txLoginActivity;
    private LoginActivity loginActivity;

    public UsernameFocusListener(TXLoginActivity activity) {
        this.txLoginActivity = activity;
    }

    public UsernameFocusListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        EditText edit = txLoginActivity != null
                ? TXLoginActivity.getUsernameEdit(txLoginActivity)
                : LoginActivity.getUsernameEditText(loginActivity);
        if (edit != null && edit.getText() != null) {
            edit.setSelection(edit.getText().length());
        }
    }
}
