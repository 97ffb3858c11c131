package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.activity.MainActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.lang.ref.WeakReference;

/**
 * Deferred start-up work of the org main screen: a quiet check for a new version (no pop-up); a
 * new version is remembered and marked with the red dot of the "me" tab.
 */
public class DelayedStartRunnable implements Runnable {

    private final WeakReference<MainActivity> activityRef;

    public DelayedStartRunnable(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        MainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == UpdateStatus.Yes) {
                    AccountManager2.getInstance().setHasNewVersion(true);
                    EventUtils.postEvent(new ShowMeRedEvent());
                } else if (updateStatus == UpdateStatus.No) {
                    AccountManager2.getInstance().setHasNewVersion(false);
                }
            }
        });
        UmengUpdateAgent.forceUpdate(activity);
    }
}
