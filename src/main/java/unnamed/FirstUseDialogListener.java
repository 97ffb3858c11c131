package unnamed;

import android.content.SharedPreferences;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * Button of the first-use explanation of sending a message: remembers it was shown, closes it and
 * sends.
 */
public class FirstUseDialogListener implements CommonDialog.OnButtonClickListener {

    private final GetStudentSendMsgActivity activity;
    private final SharedPreferences preferences;

    public FirstUseDialogListener(GetStudentSendMsgActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        preferences.edit().putBoolean("isFirstUse", false).apply();
        dialog.dismissAllowingStateLoss();
        GetStudentSendMsgActivity.sendContent(activity);
    }
}
