package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;
import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.activity.EditCourseCategoryActivity;

/**
 * 删除课程分类的确认框（取消/确定）：确定后在服务器删除该行的分类，成功后从列表移除
 */
public class DeleteConfirmListener implements CommonDialog.OnButtonClickListener {

    private final EditCourseCategoryActivity.CategoryAdapter adapter;
    private final View deleteButton;

    public DeleteConfirmListener(EditCourseCategoryActivity.CategoryAdapter adapter, View deleteButton) {
        this.adapter = adapter;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        dialog.dismiss();
        if (index != 1) {
            return;
        }
        final EditCourseCategoryActivity activity = (EditCourseCategoryActivity) deleteButton.getContext();
        int position = (int) deleteButton.getTag(R.id.main_config_edit_category_iv_delete);
        final OrgCourseCategoryListModel.Data category = (OrgCourseCategoryListModel.Data) adapter.getItem(position);
        activity.loadingDialog.show(activity.getSupportFragmentManager(), activity.getLogTag());
        CategoryApi.deleteCategory(activity, AccountManager2.getInstance().getAuthToken(), category.id,
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        LoadingDialog.dismiss();
                        adapter.getItems().remove(category);
                        adapter.notifyDataSetChanged();
                        activity.categoryChanged = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
                    }
                });
    }
}
