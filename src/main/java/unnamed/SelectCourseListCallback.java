package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.org.sdk.activity.SelectCourseActivity;
import com.dralania.org.sdk.api.model.OrgCourseListModel;

/**
 * Answer of one page of the course picker: page 1 replaces the rows and the cache, later pages
 * are added; the page moves on after each page that came.
 */
public class SelectCourseListCallback implements ApiClient.Callback<OrgCourseListModel> {

    private final SelectCourseActivity activity;

    public SelectCourseListCallback(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgCourseListModel model) {
        SelectCourseActivity.getLoadingDialog(activity).dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (model.data != null && model.data.list != null) {
            if (SelectCourseActivity.getPage(activity) == 1) {
                SelectCourseActivity.bindCourses(activity, model);
                DiskCache.put(SelectCourseActivity.getCacheKey(activity), JsonUtils.toString(model));
            } else {
                activity.adapter.addAll(model.data.list);
            }
            SelectCourseActivity.setHasMore(activity, model.data.hasMore == BaseListResultModel.HAS_MORE);
            SelectCourseActivity.nextPage(activity);
        } else {
            SelectCourseActivity.setHasMore(activity, false);
        }
        activity.courseList.loadComplete();
    }

    @Override
    public void onFailure(int code, String msg) {
        SelectCourseActivity.getLoadingDialog(activity).dismiss();
        if (activity.isFinishing()) {
            return;
        }
        activity.courseList.loadComplete();
        activity.adapter.showError(activity, code, msg);
    }
}
