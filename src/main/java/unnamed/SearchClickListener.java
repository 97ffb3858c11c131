package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.LessonListActivity;
import com.dralania.org.sdk.activity.OrderListActivity;
import com.dralania.org.sdk.activity.OrderSearchActivity;
import com.dralania.org.sdk.activity.SearchLessonActivity;

/**
 * Search buttons: on the lesson list and the order list they open the lesson or order search;
 * on the lesson search they search the typed words from this month (no words: close the search).
 */
public class SearchClickListener implements View.OnClickListener {

    private final LessonListActivity lessonListActivity;
    private final OrderListActivity orderListActivity;
    private final SearchLessonActivity searchLessonActivity;

    public SearchClickListener(LessonListActivity activity) {
        this.lessonListActivity = activity;
        this.orderListActivity = null;
        this.searchLessonActivity = null;
    }

    public SearchClickListener(OrderListActivity activity) {
        this.lessonListActivity = null;
        this.orderListActivity = activity;
        this.searchLessonActivity = null;
    }

    public SearchClickListener(SearchLessonActivity activity) {
        this.lessonListActivity = null;
        this.orderListActivity = null;
        this.searchLessonActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (lessonListActivity != null) {
            SearchLessonActivity.start(lessonListActivity);
        } else if (orderListActivity != null) {
            OrderSearchActivity.start(orderListActivity);
        } else {
            String keyword = SearchLessonActivity.getSearchEt(searchLessonActivity).getText().toString().trim();
            if (keyword.length() == 0) {
                searchLessonActivity.finish();
                return;
            }
            SearchLessonActivity.getAdapter(searchLessonActivity).clearData();
            SearchLessonActivity.getLessons(searchLessonActivity).clear();
            SearchLessonActivity.setPageIndex(searchLessonActivity, 0);
            String month = SearchLessonActivity.resetMonthRangeFor(searchLessonActivity);
            SearchLessonActivity.queryLessonsFor(searchLessonActivity, keyword, month, false);
        }
    }
}
