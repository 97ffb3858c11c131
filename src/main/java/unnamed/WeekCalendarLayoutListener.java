package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dralania.org.sdk.activity.LessonListActivity;

/**
 * Layout of the week calendar of the lesson list: the week pager takes the height of one week row.
 */
public class WeekCalendarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LessonListActivity activity;

    public WeekCalendarLayoutListener(LessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = LessonListActivity.getWeekCalendarView(activity).getMeasuredHeight();
        ViewGroup.LayoutParams lp = LessonListActivity.getWeekPager(activity).getLayoutParams();
        if (height > 0 && lp != null && lp.height != height) {
            lp.height = height;
            LessonListActivity.getWeekPager(activity).setLayoutParams(lp);
        }
    }
}
