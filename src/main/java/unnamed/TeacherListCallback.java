package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.MyMoneyQueryActivity;
import com.dralania.org.sdk.activity.SelectTeacherActivity;
import com.dralania.org.sdk.api.model.TeacherListModel;

/**
 * Answer of the teacher list for the money query filter or the teacher picker: cached under the
 * screen's key and shown.
 */
public class TeacherListCallback implements ApiClient.Callback<TeacherListModel> {

    private final MyMoneyQueryActivity queryActivity;
    private final SelectTeacherActivity selectActivity;

    public TeacherListCallback(MyMoneyQueryActivity activity) {
        this.queryActivity = activity;
        this.selectActivity = null;
    }

    public TeacherListCallback(SelectTeacherActivity activity) {
        this.queryActivity = null;
        this.selectActivity = activity;
    }

    @Override
    public void onSuccess(TeacherListModel model) {
        if (queryActivity != null) {
            DiskCache.put(MyMoneyQueryActivity.getTeacherCacheKey(queryActivity), JsonUtils.toString(model));
            if (!queryActivity.isFinishing()) {
                MyMoneyQueryActivity.showTeachers(queryActivity, model);
            }
        } else {
            SelectTeacherActivity.getDialog(selectActivity).dismiss();
            DiskCache.put(SelectTeacherActivity.getCacheKey(selectActivity), JsonUtils.toString(model));
            if (!selectActivity.isFinishing() && model.data != null && model.data.list != null) {
                SelectTeacherActivity.showTeachersFor(selectActivity, model);
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (selectActivity != null) {
            SelectTeacherActivity.getDialog(selectActivity).dismiss();
        }
        android.app.Activity activity = queryActivity != null ? queryActivity : selectActivity;
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
