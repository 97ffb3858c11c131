package unnamed;

import com.dralania.org.sdk.activity.MainConfigActivity;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

import rx.functions.Action1;

/**
 * Answer of the microphone permission asked by the voice greeting entry: opens the recording
 * screen when granted, else says the permission is needed.
 */
public class RecordAudioPermissionListener implements Action1<Boolean> {

    private final MainConfigActivity activity;

    public RecordAudioPermissionListener(MainConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        if (granted != null && granted) {
            SpeakToStudentActivity.startActivity(activity, null);
        } else {
            ToastHelper.showText(activity, "请在系统设置中允许使用麦克风");
        }
    }
}
