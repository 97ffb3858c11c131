/*
 * Lets the user tick course categories and returns the chosen ids and names to the caller. The
 * caller passes previously chosen ids, and categories are fetched through CategoryApi with the
 * current auth token. CategoryListCallback hands the result to showCategories, which builds one
 * checkbox per category and re-checks the passed ids. The add button opens
 * UpsertCourseCategoryActivity, and an OK result from it triggers a fresh load.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CategoryListCallback;
import unnamed.CategoryApi;

public class MainConfigCategoryChangeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = MainConfigCategoryChangeActivity.class.getSimpleName();

    /**
     * Ids chosen before this screen opened. They are only used to pre-check boxes and are never
     * updated from the user's clicks.
     */
    private long[] chosenGroupIds;

    private RadioGroup categoryGroup;
    private List<CheckBox> categoryCheckBoxes;

    /**
     * Uses request code 111. The caller's onActivityResult receives "categoryIds" and
     * "categoryNames" on OK.
     */
    public static void start(Activity context, long[] chosenIds) {
        Intent intent = new Intent(context, MainConfigCategoryChangeActivity.class);
        intent.putExtra("chooseGroupIds", chosenIds);
        context.startActivityForResult(intent, 111);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_config_category_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chosenGroupIds = getIntent().getLongArrayExtra("chooseGroupIds");
        categoryGroup = (RadioGroup) findViewById(R.id.course_list_all_rg);
        findViewById(R.id.course_list_all_tv_add_group).setOnClickListener(this);
        findViewById(R.id.course_list_all_tv_group_ok).setOnClickListener(this);
        findViewById(R.id.course_list_all_tv_group_cancel).setOnClickListener(this);
        loadCategories();
    }

    /** CategoryListCallback hands the loaded categories in. */
    public static void showCategories(MainConfigCategoryChangeActivity activity, OrgCourseCategoryListModel model) {
        activity.renderCategories(model);
    }

    /**
     * Called on create and again after a category is added, and each time rebuilds the list
     * through the callback.
     */
    private void loadCategories() {
        CategoryListCallback handler = new CategoryListCallback(this);
        CategoryApi.getCategoryList(this, AccountManager2.getInstance().getAuthToken(), handler);
    }

    private void renderCategories(OrgCourseCategoryListModel group) {
        // A missing list is logged and leaves the existing checkboxes and views as they were.
        if (group == null || group.data == null || group.data.list == null) {
            Log.e(TAG, "category list is null");
            return;
        }
        categoryGroup.removeAllViews();
        // A new list replaces the old one, so onClick and restoreChecked only see boxes from the
        // latest load.
        categoryCheckBoxes = new ArrayList<>();
        for (int i = 0; i < group.data.list.length; i++) {
            OrgCourseCategoryListModel.Data data = group.data.list[i];
            View v = LayoutInflater.from(MainConfigCategoryChangeActivity.this).inflate(
                    R.layout.item_main_config_course_all_group_filter, categoryGroup, false);
            CheckBox child = ((CheckBox) v.findViewById(R.id.item_main_config_all_group_filter_cb));
            // Each box gets the base id plus its position; the third category, for example, gets
            // the base id + 2.
            child.setId(R.id.course_list_all_group_list + i);
            child.setTag(data.name);
            // The name goes in the plain tag and the id in the keyed tag. onClick reads both back,
            // and restoreChecked reads the id.
            child.setTag(R.id.course_list_all_group_list, data.id);
            child.setText(data.name);
            v.setTag(R.id.course_list_all_rg, child);
            this.categoryCheckBoxes.add(child);
            categoryGroup.addView(v, i);
        }
        // Runs after all boxes exist, because it walks categoryCheckBoxes.
        restoreChecked();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.course_list_all_tv_group_ok) {
            List<Long> categoryIds = new ArrayList<>();
            List<String> categoryNames = new ArrayList<>();
            // If no categories have loaded yet, the OK tap does nothing and the screen stays open.
            if (categoryCheckBoxes == null) {
                return;
            }
            for (CheckBox cb : categoryCheckBoxes) {
                if (cb.isChecked()) {
                    categoryIds.add((Long) cb.getTag(R.id.course_list_all_group_list));
                    categoryNames.add((String) cb.getTag());
                }
            }
            Intent data = new Intent();
            // Ids and names come from the same loop, so idArray[k] and nameArray[k] describe the
            // same category.
            long[] idArray = new long[categoryIds.size()];
            for (int k = 0; k < categoryIds.size(); k++) {
                idArray[k] = categoryIds.get(k);
            }
            data.putExtra("categoryIds", idArray);
            String[] nameArray = new String[categoryNames.size()];
            for (int k = 0; k < categoryNames.size(); k++) {
                nameArray[k] = categoryNames.get(k);
            }
            data.putExtra("categoryNames", nameArray);
            setResult(RESULT_OK, data);
            finish();
        } else if (i == R.id.course_list_all_tv_group_cancel) {
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
        } else if (i == R.id.course_list_all_tv_add_group) {
            Intent intent = UpsertCourseCategoryActivity.createIntent(this, 1);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { //需要刷新
            loadCategories();
        }
    }

    /**
     * For each box, scans chosenGroupIds for a matching id. With ids {3, 7} and categories 3, 5
     * and 7, the boxes for 3 and 7 end up checked. A null array leaves every box unchecked.
     */
    private void restoreChecked() {
        if (chosenGroupIds == null) {
            return;
        }
        for (CheckBox cb : categoryCheckBoxes) {
            long id = (Long) cb.getTag(R.id.course_list_all_group_list);
            for (long chosenId : this.chosenGroupIds) {
                if (chosenId == id) {
                    cb.setChecked(true);
                    break;
                }
            }
        }
    }
}
