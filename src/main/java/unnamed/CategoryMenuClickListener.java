package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEEditCourseCategoryActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * "Done" of the category editor. A changed order is saved first; the editor then closes, with
 * RESULT_OK when anything was modified.
 */
public class CategoryMenuClickListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXEEditCourseCategoryActivity activity;

    public CategoryMenuClickListener(TXEEditCourseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        if (!TXEEditCourseCategoryActivity.isOrderChanged(activity)) {
            TXEEditCourseCategoryActivity.finishWithResult(activity);
            return;
        }
        TXEEditCourseCategoryActivity.CategoryListAdapter adapter =
                (TXEEditCourseCategoryActivity.CategoryListAdapter) TXEEditCourseCategoryActivity.getOrderAdapter(activity);
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        TXEEditCourseCategoryActivity.getCourseApi(activity).orderGroups(activity, adapter.collectGroupIds(), new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel data, Object extra) {
                loading.dismiss();
                TXEEditCourseCategoryActivity.setModified(activity, true);
                TXEEditCourseCategoryActivity.finishWithResult(activity);
            }

            @Override
            public void onError(ApiError error, Object extra) {
                loading.dismiss();
                ToastHelper.showText(activity, error.msg);
            }
        }, null);
    }

    /** As a title action: the action's id is the menu position. */
    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        onMenuClick(item.id instanceof Integer ? (Integer) item.id : 0, item.id);
    }
}
