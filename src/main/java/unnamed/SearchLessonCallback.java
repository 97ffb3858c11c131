package unnamed;

import com.dralania.org.sdk.activity.SearchLessonActivity;
import com.dralania.org.sdk.api.model.SearchLessonModel;

import java.util.Arrays;

/**
 * Answer of a lesson search of one month: a pull-down (refresh) puts the earlier month's lessons
 * before the shown ones, a search adds them after.
 */
public class SearchLessonCallback implements ApiClient.Callback<SearchLessonModel> {

    private final SearchLessonActivity activity;
    private final boolean refresh;

    public SearchLessonCallback(SearchLessonActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(SearchLessonModel model) {
        SearchLessonActivity.setBusyFlag(activity, false);
        SearchLessonActivity.setRefreshingFlag(activity, false);
        if (activity.isFinishing()) {
            return;
        }
        SearchLessonActivity.getListView(activity).loadComplete();
        if (model.data == null || model.data.list == null || model.data.list.length == 0) {
            SearchLessonActivity.getAdapter(activity).noDataChanged();
            return;
        }
        if (refresh) {
            SearchLessonActivity.getLessons(activity).addAll(0, Arrays.asList(model.data.list));
            SearchLessonActivity.getAdapter(activity).prependItems(model.data.list);
        } else {
            SearchLessonActivity.getLessons(activity).addAll(Arrays.asList(model.data.list));
            SearchLessonActivity.getAdapter(activity).addAll(model.data.list);
            SearchLessonActivity.incrementPageIndex(activity);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        SearchLessonActivity.setBusyFlag(activity, false);
        SearchLessonActivity.setRefreshingFlag(activity, false);
        if (!activity.isFinishing()) {
            SearchLessonActivity.getListView(activity).loadComplete();
            ToastHelper.showText(activity, msg);
        }
    }
}
