package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dralania.org.sdk.views.PasswordDialogView;

/**
 * Input of the six-digit password view: redraws the boxes and tells the listener the password and
 * whether all six digits are in.
 */
public class PasswordTextWatcher implements TextWatcher {

    private static final int LENGTH = 6;

    private final PasswordDialogView view;

    public PasswordTextWatcher(PasswordDialogView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        PasswordDialogView.renderDots(view, password);
        PasswordDialogView.OnPasswordChangedListener listener = PasswordDialogView.getPasswordChangedListener(view);
        if (listener != null) {
            listener.onPasswordChanged(password, password.length() >= LENGTH);
        }
    }
}
