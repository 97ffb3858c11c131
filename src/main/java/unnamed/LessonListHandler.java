package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralania.common.app.views.scrollablelayout.ScrollableLayout;
import com.dralania.org.sdk.activity.LessonListActivity;

/**
 * Calendar moves of the lesson list: 1 opens the whole month (scrolls to the top), 2 folds it to
 * the week row of the selected day, 3 (first layout done) shows the month.
 */
public class LessonListHandler extends Handler {

    private final LessonListActivity activity;

    public LessonListHandler(LessonListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        ScrollableLayout layout = LessonListActivity.getScrollableLayout(activity);
        switch (msg.what) {
            case 1:
            case 3:
                layout.scrollTo(0, 0);
                break;
            case 2:
                int folded = LessonListActivity.getContentHeight(activity) - LessonListActivity.getWeekCalendarView(activity).getMeasuredHeight();
                layout.scrollTo(0, Math.max(0, Math.min(folded, layout.getMaxScrollY())));
                break;
            default:
                break;
        }
    }
}
