package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.EditCourseCategoryActivity;

/**
 * 编辑课程分类页的返回键：和系统返回键一样，分类有改动时带回结果
 */
public class CategoryBackListener implements View.OnClickListener {

    private final EditCourseCategoryActivity activity;

    public CategoryBackListener(EditCourseCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
