package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's fragments. The hosting activity offers the back key to the fragment first
 * through onBackPressed.
 */
public class BaseFragment extends Fragment {

    /** Returns true when the fragment handled the back key; the activity then stays. */
    public boolean onBackPressed() {
        return false;
    }

    /** True while the fragment is added to a living activity and its views may be touched. */
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isDetached() && !isRemoving() && activity != null && !activity.isFinishing();
    }
}
