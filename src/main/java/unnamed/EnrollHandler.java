package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralania.org.sdk.activity.EnrollDealWithActivity;

import java.lang.ref.WeakReference;

/**
 * 报名表单页的主线程 Handler，只弱引用页面，页面结束后的消息不再处理
 */
public class EnrollHandler extends Handler {

    private final WeakReference<EnrollDealWithActivity> activityRef;

    public EnrollHandler(EnrollDealWithActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        EnrollDealWithActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
