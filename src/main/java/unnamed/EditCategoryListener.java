package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEUpsertCourseCategoryActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * "Done" of the rename-category screen: saves the new name of the category, then returns it with
 * the row position as "categoryName" and "return_position".
 */
public class EditCategoryListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXEUpsertCourseCategoryActivity activity;
    private final long groupId;
    private final int position;

    public EditCategoryListener(TXEUpsertCourseCategoryActivity activity, long groupId, int position) {
        this.activity = activity;
        this.groupId = groupId;
        this.position = position;
    }

    @Override
    public void onMenuClick(int index, Object tag) {
        final String name = TXEUpsertCourseCategoryActivity.getNameInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(activity, "分类名称不能为空");
            return;
        }
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        TXEUpsertCourseCategoryActivity.getCourseApi(activity).updateGroup(activity, groupId, name, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiResult result, TXBooleanDataModel data, Object extra) {
                loading.dismiss();
                Intent intent = new Intent();
                intent.putExtra("categoryName", name);
                intent.putExtra("return_position", position);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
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
