package unnamed;

import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEEditCourseCategoryActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * Confirm button of the delete-category dialog. The row position is the delete button's tag; the
 * category is deleted on the server, then its row is removed and the editor is marked modified.
 */
public class ConfirmDeleteListener implements TXDialog.TXDialogOnclickListener {
    private final TXEEditCourseCategoryActivity.CategoryListAdapter adapter;
    private final View view;

    public ConfirmDeleteListener(TXEEditCourseCategoryActivity.CategoryListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
        final int position = (Integer) view.getTag();
        final TXEEditCourseCategoryActivity activity = (TXEEditCourseCategoryActivity) view.getContext();
        final TXEOrgCategoryCourseNumListModel.Data data = (TXEOrgCategoryCourseNumListModel.Data) adapter.getItems().get(position);
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        TXEEditCourseCategoryActivity.getCourseApi(activity).deleteGroup(activity, data.groupId, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel model, Object tag) {
                loading.dismiss();
                adapter.getItems().remove(data);
                adapter.notifyDataSetChanged();
                TXEEditCourseCategoryActivity.setModified(activity, true);
            }

            @Override
            public void onError(ApiError error, Object tag) {
                loading.dismiss();
                ToastHelper.showText(activity, error.msg);
            }
        }, null);
    }
}
