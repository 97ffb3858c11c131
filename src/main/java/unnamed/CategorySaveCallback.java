package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEEditCourseCategoryActivity;

/**
 * Receives the course categories for the category editor: closes the loading dialog and fills the
 * list, or shows the error.
 */
public class CategorySaveCallback implements ServiceCallback<TXEOrgCategoryCourseNumListModel> {
    private final TXEEditCourseCategoryActivity activity;
    private final TXDialog dialog;

    public CategorySaveCallback(TXEEditCourseCategoryActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ApiResult result, TXEOrgCategoryCourseNumListModel data, Object tag) {
        dialog.dismiss();
        if (data != null && data.list != null) {
            TXEEditCourseCategoryActivity.applyCategoryData(activity, data);
        }
    }

    @Override
    public void onError(ApiError error, Object tag) {
        dialog.dismiss();
        ToastHelper.showText(activity, error.msg);
    }
}
