package unnamed;

import android.text.TextUtils;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.EditCourseCategoryActivity;

/**
 * 编辑课程分类页的“完成”：顺序改过时先把新顺序提交给服务器，成功后带回结果关闭；没改顺序直接关闭
 */
public class CategoryCompleteListener implements BaseActivity.OnActionItemListener {

    private final EditCourseCategoryActivity activity;

    public CategoryCompleteListener(EditCourseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        if (!activity.orderChanged) {
            activity.finishWithResult();
            return;
        }
        long[] ids = activity.adapter.collectIds();
        StringBuilder builder = new StringBuilder();
        for (long id : ids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        activity.loadingDialog.show(activity.getSupportFragmentManager(), activity.getLogTag());
        CategoryApi.sortCategories(activity, AccountManager2.getInstance().getAuthToken(), builder.toString(),
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        LoadingDialog.dismiss();
                        activity.orderChanged = false;
                        activity.categoryChanged = true;
                        activity.finishWithResult();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
                    }
                });
    }
}
