package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.UpsertCourseCategoryActivity;

/**
 * "完成" of renaming a course category: sends the new name, then hands it back with the row
 * position ("categoryName", "return_position") and closes.
 */
public class EditCategoryCallback implements BaseActivity.MenuClickListener {

    private final UpsertCourseCategoryActivity activity;
    private final int position;
    private final long groupId;

    public EditCategoryCallback(UpsertCourseCategoryActivity activity, int position, long groupId) {
        this.activity = activity;
        this.position = position;
        this.groupId = groupId;
    }

    @Override
    public void onMenuClick(int index, Object tag) {
        final String name = UpsertCourseCategoryActivity.getNameEdit(activity).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(activity, "请输入分类名称");
            return;
        }
        CategoryApi.editCategory(activity, AccountManager2.getInstance().getAuthToken(), groupId, name, new ApiClient.Callback<BaseResultModel>() {
            @Override
            public void onSuccess(BaseResultModel model) {
                if (activity.isFinishing()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("categoryName", name);
                data.putExtra("return_position", position);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!activity.isFinishing()) {
                    ToastHelper.showText(activity, msg);
                }
            }
        });
    }
}
