package unnamed;

import com.dralania.org.sdk.activity.LessonListActivity;

/**
 * Runs once the lesson list's pagers are laid out: fits the month pager to the month shown.
 */
public class InitLayoutRunnable implements Runnable {

    private final LessonListActivity activity;

    public InitLayoutRunnable(LessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.adjustWeekPager(LessonListActivity.getMonthPageIndex(activity));
        }
    }
}
