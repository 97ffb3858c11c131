package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.hermes.kit.audio.RecordView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

import java.lang.ref.WeakReference;

/**
 * 录音计时：每次收到消息就把已录秒数显示到录音面板上
 */
public class RecordHandler extends Handler {

    private final WeakReference<RecordView> viewRef;

    public RecordHandler(RecordView view) {
        super(Looper.getMainLooper());
        this.viewRef = new WeakReference<>(view);
    }

    /** The org voice message screen: a recorder error ends the recording with a toast. */
    private WeakReference<SpeakToStudentActivity> speakRef;

    public RecordHandler(SpeakToStudentActivity activity) {
        this((RecordView) null);
        this.speakRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (speakRef != null) {
            SpeakToStudentActivity activity = speakRef.get();
            if (activity != null && !activity.isFinishing() && msg.what != RecMicToMp3.MSG_REC_STOPPED
                    && msg.what != RecMicToMp3.MSG_REC_VOLUME && activity.state == 2) {
                activity.stopRecording(false);
                ToastHelper.showText(activity, activity.getString(R.string.record_voice_failed));
            }
            return;
        }
        RecordView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setTime(RecordView.formatTime(view, RecordView.getSeconds(view)));
    }
}
