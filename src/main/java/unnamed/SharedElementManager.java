/*
 * Holds the state for a shared-element exit transition over a list of views paired with media
 * items. setup records the media list and starting index, names the views for transitions and
 * installs an exit callback on the activity. When another position is reported through
 * setPendingIndex, the callback remaps the transition to the view at that position and then
 * removes itself, so it acts once.
 */
package unnamed;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedElementManager {

    private WeakReference<Activity> activityRef;
    private WeakReference<List<View>> viewsRef;

    private int currentIndex;
    private int pendingIndex;

    private ArrayList<TXMediaModel> mediaList;

    private SharedElementManager() {

    }

    public static SharedElementManager getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static final SharedElementManager instance = new SharedElementManager();
    }

    public void setup(Activity activity, List<View> views, ArrayList<TXMediaModel> mediaList, int index) {
        if (activity == null || views == null || mediaList == null || views.isEmpty() || mediaList.isEmpty())
            return;

        clearReferences();

        int viewCount = views.size();
        int mediaCount = mediaList.size();
        // Only the first min(views, media) pairs are used: with 5 views and 3 media items, count
        // is 3 and an index of 4 is clamped to 2. A negative index is not clamped.
        int count = viewCount > mediaCount ? mediaCount : viewCount;

        currentIndex = index >= count ? count - 1 : index;
        this.mediaList = mediaList;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (int i = 0; i < count; i++) {
                View view = views.get(i);
                // Views that already have a transition name keep it; only unnamed views take the
                // media item's name.
                if (!TextUtils.isEmpty(view.getTransitionName()))
                    continue;

                view.setTransitionName(mediaList.get(i).getTransitionName(activity));
            }

            activity.setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    Activity activity = activityRef.get();
                    if (activity == null)
                        return;

                    // Remapping happens only when the pending index has moved and the framework
                    // supplied names; otherwise the default mapping stays.
                    if (currentIndex != pendingIndex && names.size() > 0) {
                        names.clear();
                        sharedElements.clear();

                        List<View> shadowViews = viewsRef.get();
                        if (shadowViews != null) {
                            int count = shadowViews.size();
                            int mediaCount = SharedElementManager.this.mediaList.size();
                            // The pending index is checked against both the current view count and
                            // the media count; an index at or beyond either size leaves the
                            // mapping empty.
                            if (pendingIndex < count && pendingIndex < mediaCount) {
                                View view = shadowViews.get(pendingIndex);
                                String name = SharedElementManager.this.mediaList.get(pendingIndex).getTransitionName(activity);
                                names.add(name);
                                sharedElements.put(name, view);
                            }
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Unregistering after the first mapping makes the callback one-shot, so
                        // the next transition needs a fresh setup.
                        activity.setExitSharedElementCallback(null);
                    }
                }
            });
        }

        // pendingIndex starts equal to currentIndex until setPendingIndex is called.
        pendingIndex = currentIndex;
        // The weak references are filled after the callback is installed; the callback reads them
        // only when the transition maps its elements.
        activityRef = new WeakReference<>(activity);
        viewsRef = new WeakReference<>(views);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ArrayList<TXMediaModel> getMediaList() {
        return mediaList;
    }

    public void setPendingIndex(int index) {
        pendingIndex = index;
    }

    private void clearReferences() {
        if (activityRef != null)
            activityRef.clear();

        if (viewsRef != null)
            viewsRef.clear();
    }
}
