/*
 * Lets the user reorder, rename and delete course categories, and reports on close whether
 * anything changed. The list is fetched from the course service behind a loading dialog, and the
 * callback fills the adapter through applyCategoryData. Up and down buttons swap neighbouring rows
 * with a slide animation, delete asks for confirmation, and edit opens
 * TXEUpsertCourseCategoryActivity for a result that renames the row in place. The modified and
 * orderChanged flags are shared with the helper listeners through static accessors. Back calls
 * saveAndFinish, which is also reachable through finishWithResult and sets RESULT_OK only when
 * modified is true.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel.Data;

import java.util.List;

import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.CancelDeleteListener;
import unnamed.CategoryCell;
import unnamed.CategoryMenuClickListener;
import unnamed.CategorySaveCallback;
import unnamed.ConfirmDeleteListener;
import unnamed.CourseService;
import unnamed.ServiceLocator;
import unnamed.SwapAnimationListener;

public class TXEEditCourseCategoryActivity extends BaseListActivity {

    private static final String TAG = TXEEditCourseCategoryActivity.class.getSimpleName();

    /**
     * Obtained from the service locator when the activity object is constructed.
     */
    private CourseService courseApi = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);

    /**
     * Set by moves, renames and setModified; decides whether closing reports RESULT_OK.
     */
    private boolean modified = false;
    /**
     * Set only by up/down moves, while renames leave it untouched; read through isOrderChanged.
     */
    private boolean orderChanged = false;
    private String  newGroupName;
    private int     selectedPosition;

    /**
     * Holds the category Data rows and also acts as the action listener for every row's cell.
     */
    public class CategoryListAdapter extends BaseListDataAdapter<Data> implements CategoryCell.CategoryCellListener {

        public List getItems() {
            return getAllData();
        }

        @Override
        protected BaseListCell<Data> createCell(int viewType) {
            // The last row gets a cell built with true and all others with false, following the
            // view types below.
            if (viewType == 0) {
                return new CategoryCell(this, false);
            } else {
                return new CategoryCell(this, true);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // E.g. with 5 items, position 4 is type 1 and positions 0 to 3 are type 0; a
            // single-item list makes its only row type 1.
            if (position == getItemCount() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        private void moveUp(int position) {
            // The top row cannot move up. The flags are set only when a swap actually starts.
            if (position != 0) {
                animateSwap(position - 1, position);
                orderChanged = true;
                modified = true;
            }
        }

        private void moveDown(int position) {
            // The bottom row cannot move down.
            if (position != (getItemCount() - 1)) {
                animateSwap(position + 1, position);
                orderChanged = true;
                modified = true;
            }
        }

        /**
         * RecyclerView only has child views for on-screen rows, so adapter positions are turned
         * into child indexes by subtracting the first visible position, e.g. first visible 3 and
         * rows 5 and 4 give children 2 and 1.
         */
        private void animateSwap(int start, int end) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getRecyclerView().getLayoutManager();
            int firstItem = layoutManager.findFirstVisibleItemPosition();

            View startCell = listView.getRecyclerView().getChildAt(start - firstItem);
            View endCell = listView.getRecyclerView().getChildAt(end - firstItem);
            if (startCell == null || endCell == null) {
                // A row is off screen: swap without animating.
                new SwapAnimationListener(this, end, start).onAnimationEnd(new TranslateAnimation(0f, 0f, 0f, 0f));
                return;
            }
            float startY = startCell.getTop();

            float endY = endCell.getTop();

            // Each cell slides to the other's top, e.g. tops 200 and 320 give +120 for the start
            // cell and −120 for the end cell.
            TranslateAnimation startTranAni = new TranslateAnimation(0f, 0f, 0f, endY - startY);
            TranslateAnimation endTranAni = new TranslateAnimation(0f, 0f, 0f, startY - endY);

            startTranAni.setDuration(500);
            endTranAni.setDuration(500);
            // Only the end animation carries the listener, so the swap runs once after both 500 ms
            // slides finish together.
            endTranAni.setAnimationListener(new SwapAnimationListener(this, end, start));

            startCell.startAnimation(startTranAni);
            endCell.startAnimation(endTranAni);
        }

        public long[] collectGroupIds() {
            // Reads the activity's adapter, which createAdapter makes this same adapter, in
            // display order, so the ids reflect any moves made.
            long[] ret = new long[adapter.getItemCount()];
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ret[i] = ((Data) adapter.getData(i)).groupId;
            }
            return ret;
        }

        @Override
        public void onCellAction(View view) {
            if (view.getId() == R.id.txe_main_config_edit_category_iv_up) {
                // Up, down and delete views carry their row position as the plain tag; the edit
                // view stores position and name under keyed tags instead.
                moveUp((Integer) view.getTag());
            } else if (view.getId() == R.id.txe_main_config_edit_category_iv_down) {
                moveDown((Integer) view.getTag());
            } else if (view.getId() == R.id.txe_main_config_edit_category_iv_delete) {
                // Deletion happens only through the confirm button, whose listener receives the
                // tapped view.
                TXDialogTemplate.showCancelableMsg(TXEEditCourseCategoryActivity.this,
                        getString(R.string.tx_delete), "确认删除吗",
                        getString(R.string.tx_cancel), new CancelDeleteListener(this),
                        getString(R.string.tx_confirm), new ConfirmDeleteListener(this, view));
            } else if (view.getId() == R.id.txe_main_config_edit_category_iv_edit) {
                int position = (Integer) view.getTag(R.id.txe_main_config_edit_category_iv_edit);
                String categoryName = (String) view.getTag(R.id.txe_main_config_edit_category_tv_category_name);
                long groupId = getData(position).groupId;
                // Type 2 takes the edit branch of the upsert screen, because any type other than 1
                // edits.
                Intent intent = TXEUpsertCourseCategoryActivity.newEditIntent(TXEEditCourseCategoryActivity.this,
                        2, groupId, position, categoryName);
                startActivityForResult(intent, 10);
            }
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TXEEditCourseCategoryActivity.class);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_main_config_edit_category);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_main_config_edit_category_list_lv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single complete item has id 0 at position 2 and is handled by
        // CategoryMenuClickListener.
        setTitleWithBack(getString(R.string.txe_main_config_eidt_category_title), new BackClickListener(this));
        BaseActivity.ActionItem complete = new BaseActivity.ActionItem();
        complete.text = getString(R.string.txe_main_config_eidt_category_complete);
        complete.id = 0;
        complete.position = 2;
        setTitleMenu(new BaseActivity.ActionItem[]{complete}, new CategoryMenuClickListener(this));
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new CategoryListAdapter();
    }

    @Override
    protected void refresh() {
        loadData();
    }

    @Override
    public void reload() {
        // Clears first so the old rows vanish while the request runs; refresh keeps them until
        // setCategoryData replaces them.
        adapter.clearData();
        loadData();
    }

    private void setCategoryData(TXEOrgCategoryCourseNumListModel data) {
        // Replaces the whole list with the loaded rows rather than merging.
        adapter.clearData();
        adapter.addAll(data.list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result is treated as a rename; the position
        // defaults to -1 when the result lacks "return_position".
        if (resultCode == Activity.RESULT_OK) {
            newGroupName = data.getStringExtra("categoryName");
            selectedPosition = data.getIntExtra("return_position", -1);
            ((Data) adapter.getData(selectedPosition)).groupName = newGroupName;
            adapter.notifyDataSetChanged();
            // A rename marks the list as modified but leaves orderChanged unchanged.
            modified = true;
        }
    }

    protected void loadData() {
        // The loading dialog is handed to CategorySaveCallback together with this activity.
        TXDialog dialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
        courseApi.getCategoryCourseNumList(this, new CategorySaveCallback(this, dialog), null);
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    private void saveAndFinish() {
        // Without changes no result is set, so the caller gets Android's default RESULT_CANCELED.
        if (modified) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public static void finishWithResult(TXEEditCourseCategoryActivity activity) {
        activity.saveAndFinish();
    }

    public static void applyCategoryData(TXEEditCourseCategoryActivity activity, TXEOrgCategoryCourseNumListModel model) {
        activity.setCategoryData(model);
    }

    public static boolean isModified(TXEEditCourseCategoryActivity activity) {
        return activity.modified;
    }

    /**
     * Assigns the flag and returns the value just assigned.
     */
    public static boolean setModified(TXEEditCourseCategoryActivity activity, boolean value) {
        return activity.modified = value;
    }

    public static boolean isOrderChanged(TXEEditCourseCategoryActivity activity) {
        return activity.orderChanged;
    }

    public static AbsListDataAdapter getDataAdapter(TXEEditCourseCategoryActivity activity) {
        return activity.adapter;
    }

    public static CourseService getCourseApi(TXEEditCourseCategoryActivity activity) {
        return activity.courseApi;
    }

    /**
     * These three accessors all return the same adapter as getDataAdapter.
     */
    public static AbsListDataAdapter getOrderAdapter(TXEEditCourseCategoryActivity activity) {
        return activity.adapter;
    }

    public static AbsListDataAdapter getCellAdapter(TXEEditCourseCategoryActivity activity) {
        return activity.adapter;
    }

    public static AbsListDataAdapter getMenuAdapter(TXEEditCourseCategoryActivity activity) {
        return activity.adapter;
    }
}
