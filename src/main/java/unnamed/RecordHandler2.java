package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baijiahulian.hermes.kit.ChatActivity;

import java.lang.ref.WeakReference;

/**
 * Voice recording of the chat screen. Message 5 (sent when the voice button has been held for
 * 500 ms) starts recording and shows the record panel; message 6 repeats every 100 ms while
 * recording and shows the volume.
 */
public class RecordHandler2 extends Handler {

    private static final int MSG_START = 5;
    private static final int MSG_VOLUME = 6;

    private final WeakReference<ChatActivity> activityRef;

    public RecordHandler2(ChatActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ChatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_START) {
            if (activity.voiceRecorder.startRecording(activity)) {
                activity.recordLayout.setVisibility(View.VISIBLE);
                ChatActivity.getRecordView(activity).startTimer();
                sendEmptyMessageDelayed(MSG_VOLUME, 100L);
            } else {
                ToastHelper.showText(activity, "录音失败，请检查麦克风权限");
            }
        } else if (msg.what == MSG_VOLUME) {
            if (activity.voiceRecorder.isRecording()) {
                ChatActivity.getRecordView(activity).setAnim(activity.voiceRecorder.getVolumeLevel());
                sendEmptyMessageDelayed(MSG_VOLUME, 100L);
            }
        }
    }
}
