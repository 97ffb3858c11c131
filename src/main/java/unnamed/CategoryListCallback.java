package unnamed;

import com.dralania.org.sdk.activity.EditCourseCategoryActivity;
import com.dralania.org.sdk.activity.MainConfigCategoryChangeActivity;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;

/**
 * Answer of the course category list, for the category chooser or the category editor.
 */
public class CategoryListCallback implements ApiClient.Callback<OrgCourseCategoryListModel> {

    private final MainConfigCategoryChangeActivity changeActivity;
    private final EditCourseCategoryActivity editActivity;

    public CategoryListCallback(MainConfigCategoryChangeActivity activity) {
        this.changeActivity = activity;
        this.editActivity = null;
    }

    public CategoryListCallback(EditCourseCategoryActivity activity) {
        this.changeActivity = null;
        this.editActivity = activity;
    }

    @Override
    public void onSuccess(OrgCourseCategoryListModel model) {
        if (changeActivity != null) {
            if (!changeActivity.isFinishing()) {
                MainConfigCategoryChangeActivity.showCategories(changeActivity, model);
            }
        } else if (!editActivity.isFinishing()) {
            EditCourseCategoryActivity.onCategoriesLoaded(editActivity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        android.app.Activity activity = changeActivity != null ? changeActivity : editActivity;
        if (editActivity != null) {
            EditCourseCategoryActivity.onCategoriesFailed(editActivity);
        }
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
