package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

import java.lang.ref.WeakReference;

/**
 * States of the get-student voice recorder: the volume moves the microphone picture through its
 * frames; a recorder error is told to the user.
 */
public class RecorderHandler extends Handler {

    private final WeakReference<GetStudentSendMsgActivity> activityRef;

    public RecorderHandler(GetStudentSendMsgActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        GetStudentSendMsgActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case RecMicToMp3.MSG_REC_VOLUME: {
                android.graphics.drawable.Drawable[] frames = GetStudentSendMsgActivity.getRecordAnimFrames(activity);
                // The volume runs from 0 to about 30 (dB over the floor); each frame takes an equal part.
                int index = Math.min(frames.length - 1, Math.max(0, msg.arg1 * frames.length / 31));
                GetStudentSendMsgActivity.getMicImage(activity).setImageDrawable(frames[index]);
                break;
            }
            case RecMicToMp3.MSG_ERROR_CREATE_FILE:
            case RecMicToMp3.MSG_ERROR_REC_INIT:
            case RecMicToMp3.MSG_ERROR_REC_START:
            case RecMicToMp3.MSG_ERROR_RECORDING:
                ToastHelper.showText(activity, activity.getString(R.string.chat_voice_record_failed));
                GetStudentSendMsgActivity.getRecordingContainer(activity).setVisibility(android.view.View.GONE);
                break;
        }
    }
}
