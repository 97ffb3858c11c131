package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

import java.lang.ref.WeakReference;

/**
 * Recording panel of the get-student message screen: 1 shows it when a recording starts, 2 hides
 * it when the recording ends.
 */
public class RecordingHandler extends Handler {

    private final WeakReference<GetStudentSendMsgActivity> activityRef;

    public RecordingHandler(GetStudentSendMsgActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GetStudentSendMsgActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            GetStudentSendMsgActivity.getRecordingContainer(activity).setVisibility(View.VISIBLE);
        } else if (msg.what == 2) {
            GetStudentSendMsgActivity.getRecordingContainer(activity).setVisibility(View.GONE);
        }
    }
}
