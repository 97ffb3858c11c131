/*
 * Lets the user pick several organisation teachers, starting from a list passed in by the caller,
 * and returns them under "intent.out.list.teacher". The whole teacher list is fetched in one
 * request, so load-more is turned off. After each unfiltered load, and when a search is reset,
 * selectUniqueInitials records the first teacher of each initial. viewTypeOf combines that flag
 * with the excluded or selected state to choose one of six cell variants. The empty area switches
 * between a search layout and a default layout that offers adding a teacher, and a
 * TeacherChangedEvent reloads the list.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXEAddTeacherActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiError;
import unnamed.Cell;
import unnamed.MultiSelectActivity;
import unnamed.OrgTeacherCell;
import unnamed.RequestHandle;
import unnamed.ServiceFactory;
import unnamed.DataCallbacks;
import unnamed.TeacherChangedEvent;
import unnamed.TeacherRequestManager;
import unnamed.ToastHelper;

public class TXEMultiSelectOrgTeacherActivity extends MultiSelectActivity<TXEOrgTeacherModel> {
    private static final String TAG = TXEMultiSelectOrgTeacherActivity.class.getSimpleName();
    /**
     * Ids of the first teacher for each initial in the current list; this set is empty while a
     * search is active.
     */
    private HashSet<Long> selectedTeacherIds;
    /**
     * Initials already seen by selectUniqueInitials, used to keep only the first teacher of each
     * one.
     */
    private HashSet<String> selectedInitials;
    /**
     * Empty layout for the normal list; it holds the add-teacher link.
     */
    private View defaultEmptyView;
    /**
     * Empty layout shown while searching.
     */
    private View selectEmptyView;
    private ViewGroup emptyContainer;

    TeacherRequestManager teacherService = ServiceFactory.getInstance().getTeacherRequestManager();

    public static void start(Activity activity, List<TXEOrgTeacherModel> list, int requestCode) {
        Intent intent = new Intent(activity, TXEMultiSelectOrgTeacherActivity.class);
        intent.putExtra("intent.in.str.data", new ArrayList<>(list));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar();
        setTitle(getString(R.string.txe_add_teacher_add_teacher));
        selectedTeacherIds = new HashSet<>();
        selectedInitials = new HashSet<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The teacher request carries no page number, so there is nothing more to load.
        refreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void confirmSelection() {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            Intent originData = new Intent();
            // The selection is copied into a new ArrayList before it is put in the result.
            originData.putExtra("intent.out.list.teacher", new ArrayList<>(selectedItems));
            setResult(RESULT_OK, originData);
            finish();
        } else {
            ToastHelper.showText(this, getString(R.string.tx_select_none));
        }
    }

    @Override
    public String getItemTitle(TXEOrgTeacherModel item) {
        return getTeacherName(item);
    }

    public String getTeacherName(TXEOrgTeacherModel item) {
        return item.teacherName;
    }

    @Override
    public RequestHandle createSearchRequest(String key) {
        // The search uses the current keyword from getKeyword().
        return startSearch(getKeyword());
    }

    public int viewTypeOf(@Nullable TXEOrgTeacherModel m) {
        // Types 0, 2 and 4 mean normal, selected and excluded; one is added when the teacher is
        // not first of its initial. For example, a selected teacher that is not first of its
        // initial gets 3, which becomes OrgTeacherCell(this, 1, false). A null model gets 0.
        int type = 0;
        if (m != null) {
            if (excludedItems.contains(m)) {
                type = selectedTeacherIds.contains(m.teacherId) ? 4 : 5;
            } else if (selectedItems.contains(m)) {
                type = selectedTeacherIds.contains(m.teacherId) ? 2 : 3;
            } else {
                type = selectedTeacherIds.contains(m.teacherId) ? 0 : 1;
            }
        }
        return type;
    }

    @Override
    public Cell<TXEOrgTeacherModel> onCreateCell(int viewType) {
        // The second argument is the state (0 normal, 1 selected, 2 excluded) and the boolean is
        // true for the first teacher of an initial; unknown types fall back to the type-0 cell.
        return 0 == viewType ? new OrgTeacherCell(this, 0, true) :
                1 == viewType ? new OrgTeacherCell(this, 0, false) :
                        2 == viewType ? new OrgTeacherCell(this, 1, true) :
                                3 == viewType ? new OrgTeacherCell(this, 1, false) :
                                        4 == viewType ? new OrgTeacherCell(this, 2, true) :
                                                5 == viewType ? new OrgTeacherCell(this, 2, false) :
                                                        new OrgTeacherCell(this, 0, true);
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgTeacherModel orgTeacherModel) {
        return viewTypeOf(orgTeacherModel);
    }

    @Override
    public void onCreateEmptyView(View emptyContainer) {
        if (emptyContainer != null) {
            this.emptyContainer = (ViewGroup) emptyContainer;
            selectEmptyView = getLayoutInflater().inflate(R.layout.tx_layout_lv_empty_u2, this.emptyContainer, false);
            defaultEmptyView = getLayoutInflater().inflate(R.layout.txe_layout_course_item_list_empty, this.emptyContainer, false);
            TextView msg = (TextView) defaultEmptyView.findViewById(R.id.txe_course_item_list_empty_msg);
            final TextView tv = (TextView) defaultEmptyView.findViewById(R.id.txe_course_item_list_empty_tv);
            msg.setText(getString(R.string.cs_org_teacher_empty));
            // The add-teacher link is shown only when the account has permission 117; otherwise it
            // is hidden.
            if (AccountManager.getInstance().hasPermission(117L)) {
                tv.setText(getString(R.string.txe_add_teacher_add_teacher));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TXEAddTeacherActivity.start(TXEMultiSelectOrgTeacherActivity.this, 0L);
                    }
                });
            } else {
                tv.setVisibility(View.GONE);
            }

            // The container is cleared first so that it only ever holds one of the two empty
            // layouts.
            this.emptyContainer.removeAllViews();
            if (isSearching()) {
                this.emptyContainer.addView(selectEmptyView);
            } else {
                this.emptyContainer.addView(defaultEmptyView);
            }
        }
    }

    private RequestHandle startSearch(String key) {
        return teacherService.fetchOrgTeacherList(this, key, -1L, new DataCallbacks.ResultCallback<TXOrgTeacherListModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgTeacherListModel model, Object extra) {
                if (error.code == 0) {
                    // During a search both sets are cleared, so every result takes an odd view
                    // type (1, 3 or 5). The unfiltered list recomputes them from the new data.
                    if (isSearching()) {
                        selectedTeacherIds.clear();
                        selectedInitials.clear();
                    } else {
                        selectUniqueInitials(model.list);
                    }
                    // The empty layout is switched before updateResults, so an empty response
                    // shows the layout that matches the current mode.
                    refreshEmptyView();
                    updateResults(model.list);
                } else {
                    postItemEvent(error.code, error.msg);
                }
            }
        }, null);
    }

    private void refreshEmptyView() {
        if (emptyContainer != null) {
            emptyContainer.removeAllViews();
            if (isSearching()) {
                emptyContainer.addView(selectEmptyView);
            } else {
                emptyContainer.addView(defaultEmptyView);
            }
        }
    }

    @Override
    public void resetSearch() {
        // The first-of-initial markers are rebuilt from the full list before the base class resets
        // the search, because a search cleared them.
        selectUniqueInitials(allItems);
        super.resetSearch();
    }

    // Remembers the first teacher of each initial
    private void selectUniqueInitials(List<TXEOrgTeacherModel> toInitial) {
        // A null list leaves the previous markers unchanged.
        if (toInitial != null) {
            selectedTeacherIds.clear();
            selectedInitials.clear();
            for (TXEOrgTeacherModel m : toInitial) {
                // List order decides which teacher is first. For example, A1, A2, B1 records the
                // ids of A1 and B1.
                if (!selectedInitials.contains(m.initial)) {
                    selectedInitials.add(m.initial);
                    selectedTeacherIds.add(m.teacherId);
                }
            }
        }
    }

    public void onEventMainThread(TeacherChangedEvent event) {
        // Reloads the list when a teacher change is posted, for example after a teacher is added
        // from the empty view.
        reload();
    }
}
