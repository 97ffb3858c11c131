package unnamed;

import android.app.Activity;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXESelectCourseActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.dralania.org.sdk.activity.OrgInitTaskActivity;

import java.util.Map;

/**
 * "保存" in the title bar. On the course picker of a category it adds the checked courses to the
 * category ("group_id") and returns RESULT_OK; on the organisation setup tasks it checks and
 * submits the form.
 */
public class SaveClickListener implements BaseActivity.OnActionItemListener, View.OnClickListener {
    private TXESelectCourseActivity selectCourseActivity;
    private OrgInitTaskActivity orgInitTaskActivity;

    public SaveClickListener(TXESelectCourseActivity activity) {
        this.selectCourseActivity = activity;
    }

    public SaveClickListener(OrgInitTaskActivity activity) {
        this.orgInitTaskActivity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        save();
    }

    @Override
    public void onClick(View v) {
        save();
    }

    private void save() {
        if (orgInitTaskActivity != null) {
            OrgInitTaskActivity.callValidateAndSubmit(orgInitTaskActivity);
            return;
        }
        final TXESelectCourseActivity activity = selectCourseActivity;
        SelectCourseFragment fragment = TXESelectCourseActivity.getCourseFragment(activity);
        if (fragment == null) {
            return;
        }
        Map<Long, Map<String, Object>> selected = fragment.getSelectedMap();
        Long[] courseIds = selected.keySet().toArray(new Long[selected.size()]);
        long groupId = activity.getIntent().getLongExtra("group_id", 0L);
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        CourseService courseApi = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);
        courseApi.addCourseToGroup(activity, groupId, courseIds, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel data, Object extra) {
                loading.dismiss();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(ApiError error, Object extra) {
                loading.dismiss();
                ToastHelper.showText(activity, error.msg);
            }
        }, null);
    }
}
