package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.hermes.kit.audio.RecordView;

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

    @Override
    public void handleMessage(Message msg) {
        RecordView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.setTime(RecordView.formatTime(view, RecordView.getSeconds(view)));
    }
}
