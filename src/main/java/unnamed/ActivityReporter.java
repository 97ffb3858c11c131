package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * Contract for SDK setup, user binding, lifecycle changes and analytics reporting; every call
 * takes a Context or an Activity.
 */
public interface ActivityReporter {

    void initSdk(Context context);

    void bindUser(Context context, long l, String str);

    void onFragmentActivity(FragmentActivity activity);

    void start(Context context);

    void logIn(Context context, long l, String str);

    void stop(Context context);

    void pause(Context context);

    void resume(Context context);

    void release(Context context);

    void refresh(Context context);

    void reset(Context context);

    void reportEvent(Activity context, long eventId, long time, int eventType);

    void reportPageView(Activity context, long time, String pageId);

    void reportClick(Activity context, long eventId, String elementId, String path, String name, int eventType);

    void reportDuration(Activity context, String start, String duration, long eventId);

    /**
     * data and diffData are both keyed by a long id, each mapping field names to values.
     */
    void reportDataChange(Activity context, Map<Long, Map<String, Object>> data, Map<Long, Map<String, Object>> diffData, int from);

}
