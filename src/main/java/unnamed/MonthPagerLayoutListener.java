package unnamed;

import android.view.ViewTreeObserver;

import com.dralania.org.sdk.activity.LessonListActivity;

/**
 * Layout of the month pager of the lesson list: keeps its height as the height the calendar can
 * fold away (the scroll delegate reads it).
 */
public class MonthPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LessonListActivity activity;

    public MonthPagerLayoutListener(LessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = LessonListActivity.getMonthPager(activity).getHeight();
        if (height > 0) {
            LessonListActivity.setContentHeight(activity, height);
        }
    }
}
