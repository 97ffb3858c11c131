/*
 * Shows the organization's course categories in a vertical list and lets the user switch into an
 * edit mode where rows can be dragged to reorder, deleted or renamed; the new order is sent to the
 * server when edit mode ends. loadCategories fetches the list and chooses which of the loading,
 * empty, error, no-network and list panels is visible. The ItemTouchHelper callback reorders the
 * adapter's own item list and sets orderChanged. The right title-bar button reads that flag to
 * decide whether orderGroups must succeed before leaving edit mode. Screens started from here
 * report back through onActivityResult under request codes 101 to 103, which either patch one row
 * or reload the whole list.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.Collections;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.CourseCategoryAdapter;
import unnamed.CourseService;
import unnamed.DialogBuilder;
import unnamed.IdNameEvent;
import unnamed.LoadingDialog;
import unnamed.ObjectCache;
import unnamed.ServiceCallback;
import unnamed.ServiceFactory;
import unnamed.ToastHelper;

public class TXECourseCategoryManageActivity extends BaseActivity implements View.OnClickListener,
        CourseCategoryAdapter.OnCategoryActionListener, CourseCategoryAdapter.OnCategoryDragListener {

    private static final String className = TXECourseCategoryManageActivity.class.getSimpleName();

    private View loadingView;
    private View emptyView;
    private View noNetworkView;
    private View errorView;

    private TextView addButton;

    private RecyclerView recyclerView;
    private CourseCategoryAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private CourseService courseService;

    /**
     * Set by every completed onMove and cleared only after orderGroups succeeds, so it decides
     * whether tapping the complete button calls the server or just leaves edit mode.
     */
    private boolean orderChanged = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TXECourseCategoryManageActivity.class);
        activity.startActivity(intent);
    }

    public TXECourseCategoryManageActivity() {
        // Fetched in the constructor so the service is ready before onCreate calls loadCategories.
        this.courseService = ServiceFactory.getInstance().getCourseService();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_category_manage);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = findViewById(R.id.layout_loading);
        emptyView = findViewById(R.id.layout_empty);
        noNetworkView = findViewById(R.id.layout_error_no_network);
        errorView = findViewById(R.id.layout_error);
        // Both failure panels are clickable and route to onClick, which retries the load.
        errorView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.txe_course_category_tv_add);
        addButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.txe_edit_course_category_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseCategoryAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // Callback supports drag only: swipe flags are 0 and onSwiped does nothing.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The grid branch allows four drag directions, but this screen installs a
                // LinearLayoutManager above, so only up and down apply here.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift the dragged item and move every row in between by one
                // place, matching what notifyItemMoved expects; e.g. moving from 1 to 3 swaps
                // (1,2) then (2,3), so the item ends at index 3 and the old rows 2 and 3 move to 1
                // and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getItems(), i, i + 1);
                    }
                    orderChanged = true;
                } else {
                    // Equal positions also land in this branch: no swap runs, but the flag is
                    // still set.
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getItems(), i, i - 1);
                    }
                    orderChanged = true;
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true tells ItemTouchHelper the move was applied to the data.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press dragging is off, so a drag starts only when the adapter calls
                // onDragStart.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the held row for any non-idle state; clearView removes the highlight
                // when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof CourseCategoryAdapter.CategoryViewHolder) {
                    CourseCategoryAdapter.CategoryViewHolder itemViewHolder = (CourseCategoryAdapter.CategoryViewHolder) viewHolder;
                    itemViewHolder.setSelectedState(true);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof CourseCategoryAdapter.CategoryViewHolder) {
                    CourseCategoryAdapter.CategoryViewHolder itemViewHolder = (CourseCategoryAdapter.CategoryViewHolder) viewHolder;
                    itemViewHolder.setSelectedState(false);
                }
                // A full rebind after the drop keeps each row's displayed position in step with
                // the reordered list.
                adapter.notifyDataSetChanged();
                super.clearView(recyclerView, viewHolder);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        loadCategories();
        refreshHeader();
    }

    /**
     * Rebuilds the title bar for the current mode: the title text, the add button (hidden in edit
     * mode) and the right button label. Tapping the right button in normal mode enters edit mode.
     * In edit mode with a changed order it uploads the ids and leaves edit mode only on success.
     * On error it stays in edit mode and shows a toast, and orderChanged stays true, so the next
     * tap retries the upload.
     */
    private void refreshHeader() {
        resetTitleBar();
        setTitleText(adapter.isDeleteMode() ? getString(R.string.txe_course_manage_category) : getString(R.string.txe_course_category_manage));
        addButton.setVisibility(adapter.isDeleteMode() ? View.GONE : View.VISIBLE);
        setRightButton(adapter.isDeleteMode() ? getString(R.string.tx_complete) : getString(R.string.tx_edit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapter.isDeleteMode()) {
                            if (orderChanged) {
                                // The local is unused afterwards; both callbacks close the dialog
                                // through the static LoadingDialog.dismiss().
                                final LoadingDialog loadingDialog = LoadingDialog.show(TXECourseCategoryManageActivity.this, getString(R.string.tx_loading));
                                courseService.orderGroups(TXECourseCategoryManageActivity.this, getCategoryIds(), new ServiceCallback<TXBooleanDataModel>() {
                                    @Override
                                    public void onSuccess(ApiError apiError, TXBooleanDataModel data, Object o) {
                                        LoadingDialog.dismiss();
                                        adapter.setDeleteMode(false);
                                        orderChanged = false;
                                        refreshHeader();
                                    }

                                    @Override
                                    public void onError(ApiError2 error, Object o) {
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXECourseCategoryManageActivity.this, error.message);
                                    }
                                }, null);
                            } else {
                                adapter.setDeleteMode(false);
                                refreshHeader();
                            }
                        } else {
                            adapter.setDeleteMode(true);
                            refreshHeader();
                        }
                    }
                });
    }

    /**
     * Collects group ids in the adapter's current order, which is the order sent to orderGroups;
     * an empty list gives an empty array.
     */
    private long[] getCategoryIds() {
        long[] ids = new long[adapter.getItemCount()];
        for (int i = 0; i < adapter.getItemCount(); ++i) {
            ids[i] = adapter.getItems().get(i).groupId;
        }
        return ids;
    }

    @Override
    public void onItemClick(View view, final TXEOrgCategoryCourseNumListModel.Data model, int position) {
        if (adapter.isDeleteMode()) {
            TXEAddEditCourseCategoryActivity.startForEdit(this, 2, model.groupId, position, model.groupName, 101);
        } else {
            TXECategoryCourseListActivity.start(this, model.groupId, model.groupName, true, 102);
        }
    }

    private void loadCategories() {
        // Every other panel is hidden before the request, so a retry from an error panel starts
        // from the same state as the first load.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        courseService.getCategoryCourseNumList(this, new ServiceCallback<TXEOrgCategoryCourseNumListModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXEOrgCategoryCourseNumListModel model, Object o) {
                loadingView.setVisibility(View.GONE);
                // A null or empty list shows the empty panel and leaves the adapter holding
                // whatever items it had before.
                if (model.list == null || model.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                adapter.setItems(model.list);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ApiError2 error, Object o) {
                loadingView.setVisibility(View.GONE);
                // error code reported when there is no network
                if (error.code == 1012020010L) {
                    noNetworkView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    @Override
    public void onItemDelete(View view, final TXEOrgCategoryCourseNumListModel.Data model, final int position) {
        DialogBuilder.showConfirmDialog(this, null, getString(R.string.txe_course_delete_category_confirm),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        final LoadingDialog loadingDialog = LoadingDialog.show(TXECourseCategoryManageActivity.this, getString(R.string.tx_delete));
                        courseService.deleteGroup(TXECourseCategoryManageActivity.this, model.groupId, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError apiError, TXBooleanDataModel data, Object response) {
                                LoadingDialog.dismiss();
                                // Cache keys combine a fixed prefix, the status value and the
                                // group id, so both statuses must be removed to clear the deleted
                                // group's cached lists.
                                String cacheKey = "txe.cache.org.course.list.v2." + TXErpModelConst.CourseUpDownStatus.UP.getValue() + "." + model.groupId;
                                ObjectCache.getInstance().remove(cacheKey);
                                cacheKey = "txe.cache.org.course.list.v2." + TXErpModelConst.CourseUpDownStatus.DOWN.getValue() + "." + model.groupId;
                                ObjectCache.getInstance().remove(cacheKey);
                                adapter.removeItem(model);
                                if (adapter.getItemCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                EventUtils.postEvent(new IdNameEvent(model.groupId, model.groupName));
                            }

                            @Override
                            public void onError(ApiError2 error, Object response) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXECourseCategoryManageActivity.this, error.message);
                            }
                        }, null);
                    }
                }
        );
    }

    @Override
    public void onDragStart(View view, TXEOrgCategoryCourseNumListModel.Data model, CourseCategoryAdapter.CategoryViewHolder viewHolder) {
        // Called by the adapter; this is the only way a drag starts, because long-press drag is
        // disabled.
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_error_no_network || view.getId() == R.id.layout_error) {
            loadCategories();
        } else if (view.getId() == R.id.txe_course_category_tv_add) {
            // The add screen uses request 103, and a successful return reloads the list to pick up
            // the new category.
            TXEAddEditCourseCategoryActivity.start(this, 1, 103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled child screen leaves the list as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // A rename updates only the row at return_position in place. Requests 102 and 103
                // reload the whole list instead, since categories or their course counts may have
                // changed.
                String catergoryName = data.getStringExtra("categoryName");
                int position = data.getIntExtra("return_position", -1);
                adapter.getItems().get(position).groupName = catergoryName;
                adapter.notifyItemChanged(position);
            } else if (requestCode == 102) {
                loadCategories();
            } else if (requestCode == 103) {
                loadCategories();
            }
        }
    }
}
