package unnamed;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

import rx.functions.Action1;

/**
 * Answer of the microphone permission: granted switches to voice input, refused tells the user.
 */
public class RecordPermissionAction implements Action1<Boolean> {

    private final GetStudentSendMsgActivity activity;

    public RecordPermissionAction(GetStudentSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        if (activity.isFinishing()) {
            return;
        }
        if (Boolean.TRUE.equals(granted)) {
            GetStudentSendMsgActivity.showVoiceMode(activity);
        } else {
            ToastHelper.showText(activity, activity.getString(R.string.chat_no_permission_record));
        }
    }
}
