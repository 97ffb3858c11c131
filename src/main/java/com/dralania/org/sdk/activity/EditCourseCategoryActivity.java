/*
 * Runs the screen for editing the order and names of an account's course categories and for
 * starting their deletion. onCreate shows the list cached under an account-prefixed key when it
 * parses and then refreshes it without a dialog. With no cache, or a cache that fails to parse, it
 * loads with a blocking dialog and deletes the bad cache first. CategoryListCallback returns the
 * network result through the static onCategoriesLoaded or onCategoriesFailed. The inner
 * CategoryAdapter handles row clicks: up and down reorder dataList in place, delete opens a
 * confirm dialog, and edit opens UpsertCourseCategoryActivity, whose result renames the row in
 * onActivityResult. categoryChanged decides whether leaving the screen reports RESULT_OK.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgCourseCategoryListModel;
import com.dralania.org.sdk.dialog.CommonDialog;

import unnamed.BaseActivity;
import unnamed.BaseRecyclerAdapter;
import unnamed.AccountManager2;
import unnamed.CategoryBackListener;
import unnamed.CategoryCompleteListener;
import unnamed.CategoryListCallback;
import unnamed.DeleteConfirmListener;
import unnamed.CategoryApi;
import unnamed.LoadingDialog;

public class EditCourseCategoryActivity extends BaseActivity {

    private static final String TAG = EditCourseCategoryActivity.class.getSimpleName();

    /**
     * The adapter is public, and it is built before the cache is read so that bindCategories can
     * fill it.
     */
    public CategoryAdapter adapter;
    private String categoryName;
    private int returnPosition;

    public LoadingDialog loadingDialog = LoadingDialog.newInstance();

    private AbsListView recyclerView;

    private String cachedJson;
    /**
     * The key is the account's cache prefix plus a fixed suffix, so each account has its own
     * cached list.
     */
    private String cacheKey;

    /**
     * categoryChanged is set by renames and by up or down moves, and finishWithResult reads it;
     * orderChanged is set only by the moves.
     */
    public boolean categoryChanged = false;
    public boolean orderChanged = false;


    public String getLogTag() {
        return TAG;
    }

    /** The loaded categories: cached under the account and shown; CategoryListCallback hands them in. */
    public static void onCategoriesLoaded(EditCourseCategoryActivity activity, OrgCourseCategoryListModel model) {
        // The dialog is dismissed unconditionally, even though loadCategories(false) never shows
        // it.
        activity.loadingDialog.dismiss();
        // The cache is rewritten before binding, so the next visit starts from this freshly loaded
        // list.
        DiskCache.put(activity.cacheKey, JsonUtils.toString(model));
        activity.bindCategories(model);
    }

    /**
     * On failure only the dialog closes, and any list already bound from the cache stays on
     * screen.
     */
    public static void onCategoriesFailed(EditCourseCategoryActivity activity) {
        activity.loadingDialog.dismiss();
    }

    /**
     * The intent carries no extras, so this screen depends only on the account state.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EditCourseCategoryActivity.class);

        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_main_config_edit_category);
        return true ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageTitle(getString(R.string.main_config_eidt_category_title));
        setBackListener(new CategoryBackListener(this));

        // The screen has one action, and its clicks go to CategoryCompleteListener together with
        // this activity.
        BaseActivity.ActionItem completeAction = new BaseActivity.ActionItem();
        completeAction.title = getString(R.string.main_config_eidt_category_complete);
        completeAction.id = 0;
        completeAction.showAsAction = 2;
        setActionItems(new BaseActivity.ActionItem[]{completeAction}, new CategoryCompleteListener(this));

        cacheKey = AccountManager2.getInstance().getCacheKeyPrefix() + "org_course_category_list";
        cachedJson = DiskCache.getString(cacheKey);

        recyclerView = (AbsListView) findViewById(R.id.abs_list_lv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(this);
        // A parsable cache is shown at once and then refreshed quietly. A cache that fails to
        // parse is deleted and reloaded with the blocking dialog.
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                OrgCourseCategoryListModel categoryListModel = JsonUtils.parseString(cachedJson, OrgCourseCategoryListModel.class);
                bindCategories(categoryListModel);
            } catch (Exception e) {
                Log.e(TAG, "parse recommend teacher error, e:" + e.getLocalizedMessage());
                DiskCache.delete(cacheKey);
                loadCategories(true);
            }

            loadCategories(false);
        } else {
            loadCategories(true);
        }
        // The adapter is attached after any cached data is bound, so the first layout already
        // shows the cached rows.
        recyclerView.setAdapter(adapter);

    }


    /**
     * bindCategories clears the adapter before adding, so every load replaces the rows instead of
     * appending to them.
     */
    private void bindCategories(OrgCourseCategoryListModel model) {
        adapter.clear();
        adapter.addAll(model.data.list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. The new name comes from "categoryName" and the row from
        // "return_position", so a returned position of 2 renames the third row and marks
        // categoryChanged.
        if (resultCode == RESULT_OK) {
            categoryName = data.getStringExtra("categoryName");
            returnPosition = data.getIntExtra("return_position", -1);
            OrgCourseCategoryListModel.Data category = (OrgCourseCategoryListModel.Data) adapter.getItem(returnPosition);
            category.name = categoryName;
            adapter.notifyDataSetChanged();
            categoryChanged = true;
        }
    }

    /**
     * With showDialog true the dialog blocks the screen under TAG; either way the request's result
     * reaches the static handlers through CategoryListCallback.
     */
    private void loadCategories(boolean showDialog) {
        if (showDialog) loadingDialog.show(getSupportFragmentManager(), TAG);
        CategoryListCallback categoryListCallback = new CategoryListCallback(this);
        CategoryApi.getCategoryList(this, AccountManager2.getInstance().getAuthToken(), categoryListCallback);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }


    /**
     * RESULT_OK is set only after a rename or a move; otherwise the caller gets the default
     * cancelled result.
     */
    public void finishWithResult() {
        if (categoryChanged) {setResult(RESULT_OK);}
        finish();
    }

    /**
     * The adapter is an inner class, so its click handling writes the activity's categoryChanged
     * and orderChanged flags directly.
     */
    public class CategoryAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

        private LoadingDialog loadingDialog = LoadingDialog.newInstance();

        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position, Object data) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            OrgCourseCategoryListModel.Data category = (OrgCourseCategoryListModel.Data) data;
            categoryViewHolder.nameText.setTag(R.id.main_config_edit_category_tv_category_name, position);
            categoryViewHolder.nameContainer.setTag(R.id.main_config_edit_category_ll_category_name, position);
            categoryViewHolder.nameText.setText(String.valueOf(category.name));
            if (position == 0) {
                categoryViewHolder.upButton.setEnabled(false);
            } else {
                categoryViewHolder.upButton.setEnabled(true);
                categoryViewHolder.upButton.setTag(position);
                categoryViewHolder.upButton.setOnClickListener(this);
            }
            if (position == getItemCount() - 1) {
                categoryViewHolder.downButton.setEnabled(false);
            } else {
                categoryViewHolder.downButton.setEnabled(true);
                categoryViewHolder.downButton.setTag(position);
                categoryViewHolder.downButton.setOnClickListener(this);
            }

            categoryViewHolder.deleteButton.setTag(R.id.main_config_edit_category_iv_delete, position);
            categoryViewHolder.deleteButton.setOnClickListener(this);

            categoryViewHolder.editButton.setTag(R.id.main_config_edit_category_iv_edit, position);
            // The edit button carries both its position and the category name, and the name key
            // reuses the name text view's id.
            categoryViewHolder.editButton.setTag(R.id.main_config_edit_category_tv_category_name, category.name);
            categoryViewHolder.editButton.setOnClickListener(this);
        }

        @Override
        protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditCourseCategoryActivity.this).inflate(R.layout.item_main_config_edit_category, parent, false);
            return new CategoryViewHolder(view);
        }

        /**
         * The item is removed first and then put back one slot earlier: for rows [A, B, C],
         * moveUp(2) gives [A, C, B]. The full refresh rebinds every row, so all position tags are
         * renewed.
         */
        private void moveUp(int position) {
            if (position == 0) return;
            Object data = dataList.remove(position);
            dataList.add(position - 1, data);
            notifyDataSetChanged();
            orderChanged = true;
        }

        /**
         * For rows [A, B, C], moveDown(0) gives [B, A, C]; the last row is left in place.
         */
        private void moveDown(int position) {
            if (position == getItemCount() - 1) return;
            Object data = dataList.remove(position);
            dataList.add(position + 1, data);
            notifyDataSetChanged();
            orderChanged = true;
        }

        /**
         * The ids come out in current display order, so after any moves the array follows the new
         * order, and an empty list gives an empty array.
         */
        public long[] collectIds() {
            long[] ids = new long[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                ids[i] = ((OrgCourseCategoryListModel.Data) dataList.get(i)).id;
            }
            return ids;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.main_config_edit_category_iv_up) {
                moveUp((int) v.getTag());
                categoryChanged = true;
            } else if (v.getId() == R.id.main_config_edit_category_iv_down) {
                moveDown((int) v.getTag());
                categoryChanged = true;
            } else if (v.getId() == R.id.main_config_edit_category_iv_delete) {
                new CommonDialog.Builder(EditCourseCategoryActivity.this)
                        .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                        .setTitle(EditCourseCategoryActivity.this.getString(R.string.edit_ccurse_category_delete))
                        .setMessage(EditCourseCategoryActivity.this.getString(R.string.edit_course_category_is_sure_delete))
                        .setButtons(EditCourseCategoryActivity.this.getResources().getStringArray(R.array.cancel_or_confirm))
                        .setCancelable(true)
                        .setOnButtonClickListener(new DeleteConfirmListener(this, v))
                        .build()
                        .show(EditCourseCategoryActivity.this.getSupportFragmentManager(), getLogTag());
            } else if (v.getId() == R.id.main_config_edit_category_iv_edit) {
                // Edit sends the category id, its position and its current name, and it starts the
                // screen with request code 10; onActivityResult then reads the new name and
                // position from the result.
                int categroy_position = (int) v.getTag(R.id.main_config_edit_category_iv_edit);
                String categoryName = (String) v.getTag(R.id.main_config_edit_category_tv_category_name);
                long categoryId = ((OrgCourseCategoryListModel.Data) dataList.get(categroy_position)).id;
                Intent intent = UpsertCourseCategoryActivity.createIntent(EditCourseCategoryActivity.this, 2)
                        .putExtra("groupId", categoryId).putExtra("position", categroy_position).putExtra("categoryName", categoryName);
                EditCourseCategoryActivity.this.startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * The holder looks up each row's views once, and bindItem and onClick identify the buttons by
     * these same ids.
     */
    public class CategoryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public ImageView deleteButton;
        public ImageView editButton;
        public TextView nameText;
        public ImageView upButton;
        public ImageView downButton;
        public ViewGroup nameContainer;

        public CategoryViewHolder(View view) {
            super(view);
            deleteButton = (ImageView) view.findViewById(R.id.main_config_edit_category_iv_delete);
            editButton = (ImageView) view.findViewById(R.id.main_config_edit_category_iv_edit);
            nameText = (TextView) view.findViewById(R.id.main_config_edit_category_tv_category_name);
            upButton = (ImageView) view.findViewById(R.id.main_config_edit_category_iv_up);
            downButton = (ImageView) view.findViewById(R.id.main_config_edit_category_iv_down);
            nameContainer = (ViewGroup) view.findViewById(R.id.main_config_edit_category_ll_category_name);
        }
    }
}
