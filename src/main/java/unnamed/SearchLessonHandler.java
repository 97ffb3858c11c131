package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.dralania.org.sdk.activity.SearchLessonActivity;

/**
 * Delayed work of the lesson search: message 2 puts the cursor in the search field and opens
 * the keyboard once the screen has settled.
 */
public class SearchLessonHandler extends Handler {

    private final SearchLessonActivity activity;

    public SearchLessonHandler(SearchLessonActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 2) {
            SearchLessonActivity.getSearchEt(activity).requestFocus();
            InputMethodUtils.showSoftInput(SearchLessonActivity.getSearchEt(activity));
        }
    }
}
