package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseCategoryModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEUpsertCourseCategoryActivity;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.UpsertCourseCategoryActivity;

/**
 * "保存" of the new-category screen: adds a course category with the entered name, then returns
 * RESULT_OK with the name as "categoryName" so the list that opened the screen reloads.
 */
public class CreateCategoryListener implements BaseActivity.OnActionItemListener, BaseActivity.MenuClickListener {
    private TXEUpsertCourseCategoryActivity erpActivity;
    private UpsertCourseCategoryActivity orgActivity;

    public CreateCategoryListener(TXEUpsertCourseCategoryActivity activity) {
        this.erpActivity = activity;
    }

    public CreateCategoryListener(UpsertCourseCategoryActivity activity) {
        this.orgActivity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        create();
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        create();
    }

    private void create() {
        if (erpActivity != null) {
            createErp();
        } else {
            createOrg();
        }
    }

    private void createErp() {
        final TXEUpsertCourseCategoryActivity activity = erpActivity;
        final String name = TXEUpsertCourseCategoryActivity.getNameInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(activity, "分类名称不能为空");
            return;
        }
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_loading));
        TXEUpsertCourseCategoryActivity.getCourseApi(activity).addGroup(activity, name, new ServiceCallback<TXEOrgCourseCategoryModel>() {
            @Override
            public void onSuccess(ApiResult result, TXEOrgCourseCategoryModel data, Object extra) {
                loading.dismiss();
                finishWith(activity, name);
            }

            @Override
            public void onError(ApiError error, Object extra) {
                loading.dismiss();
                ToastHelper.showText(activity, error.msg);
            }
        }, null);
    }

    private void createOrg() {
        final UpsertCourseCategoryActivity activity = orgActivity;
        final String name = UpsertCourseCategoryActivity.getNameEdit(activity).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(activity, "请输入分类名称");
            return;
        }
        CategoryApi.addCategory(activity, AccountManager2.getInstance().getAuthToken(), name, new ApiClient.Callback<BaseResultModel>() {
            @Override
            public void onSuccess(BaseResultModel model) {
                if (activity.isFinishing()) {
                    return;
                }
                finishWith(activity, name);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!activity.isFinishing()) {
                    ToastHelper.showText(activity, msg);
                }
            }
        });
    }

    private static void finishWith(Activity activity, String name) {
        Intent data = new Intent();
        data.putExtra("categoryName", name);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
