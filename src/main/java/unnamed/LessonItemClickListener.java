package unnamed;

import android.view.View;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.ClassDetailsActivity;
import com.dralania.org.sdk.activity.SearchLessonActivity;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.dralania.org.sdk.api.model.SearchLessonModel;

/**
 * Tap on a found lesson: a class course lesson opens its class details for its day, any other
 * lesson its web page.
 */
public class LessonItemClickListener implements View.OnClickListener {

    private final SearchLessonActivity.LessonAdapter adapter;

    public LessonItemClickListener(SearchLessonActivity.LessonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag(R.id.item_lesson_course_type);
        if (!(position instanceof Integer)) {
            return;
        }
        SearchLessonModel.LessonDetails item = (SearchLessonModel.LessonDetails) adapter.getItem((Integer) position);
        if (item.courseType == CourseConstants.CourseType.CLASS) {
            ClassDetailsActivity.startWithSearchResult(v.getContext(), item, item.lessonDate);
        } else {
            String url = CourseConstants.getLessonUrl(String.valueOf(item.purchaseId), item.tid);
            WebViewWithJockeyActivity.start(v.getContext(), url, item.tid, null);
        }
    }
}
