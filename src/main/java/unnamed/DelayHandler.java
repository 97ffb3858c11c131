package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dralania.org.sdk.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the org main screen for work it starts a little after it opened; it holds
 * the screen only weakly so a pending post does not keep a closed screen alive.
 */
public class DelayHandler extends Handler {

    private final WeakReference<MainActivity> activityRef;

    public DelayHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    public MainActivity getActivity() {
        return activityRef.get();
    }
}
