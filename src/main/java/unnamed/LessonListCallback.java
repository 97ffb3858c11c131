package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.LessonListActivity;
import com.dralania.org.sdk.api.model.LessonListModel;

/**
 * Answer of one page of a day's lessons: the first page replaces the list (and the day's cache),
 * later pages are added; the page number moves on when a page came.
 */
public class LessonListCallback implements ApiClient.Callback<LessonListModel> {

    private final LessonListActivity activity;

    public LessonListCallback(LessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LessonListModel model) {
        if (activity.isFinishing()) {
            return;
        }
        LessonListActivity.setRefreshable(activity, true);
        BaseListAdapter adapter = LessonListActivity.getLessonAdapter(activity);
        if (LessonListActivity.getPageNo(activity) <= 1) {
            adapter.clearData();
            DiskCache.put(LessonListActivity.getCacheKey(activity), JsonUtils.toString(model));
        }
        if (model.data != null && model.data.list != null && model.data.list.length > 0) {
            adapter.addAll(model.data.list);
            LessonListActivity.nextPageNo(activity);
        } else {
            adapter.noDataChanged();
        }
        LessonListActivity.getListView(activity).loadComplete();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        LessonListActivity.setRefreshable(activity, true);
        LessonListActivity.getListView(activity).loadComplete();
        ToastHelper.showText(activity, msg);
    }
}
