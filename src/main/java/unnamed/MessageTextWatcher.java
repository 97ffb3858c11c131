package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

/**
 * Text of the get-student message: confirm can be tapped while there is text or a kept recording.
 */
public class MessageTextWatcher implements TextWatcher {

    private final GetStudentSendMsgActivity activity;

    public MessageTextWatcher(GetStudentSendMsgActivity activity) {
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
        boolean voiceKept = GetStudentSendMsgActivity.getListenContainer(activity).getVisibility() == View.VISIBLE;
        GetStudentSendMsgActivity.getConfirmText(activity).setEnabled(s.toString().trim().length() > 0 || voiceKept);
    }
}
