/*
 * Multi-select student picker for a course, opened for a result with the course id and the
 * students already selected. Every load, whether the first list or a keyword search, goes through
 * startSearch. The response is stripped of students flagged isChosen and of preselected ones, then
 * cached in students when not searching or in filteredStudents when searching, and handed to
 * applyFilter. applyFilter keeps either all students or only those not signed up, and rebuilds the
 * first-of-initial sets that decide each row's cell type. A drop-down tab switches the filter, and
 * a custom empty view explains why the list is empty. Confirming asks before returning any
 * not-signed-up students under "student_model".
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStudentListFilterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.CourseRegistered;
import unnamed.EmptyItem;
import unnamed.HttpCall;
import unnamed.MultiSelectActivity;
import unnamed.OnItemClickListener;
import unnamed.ServiceLocator;
import unnamed.StudentCell;
import unnamed.StudentListFilterMenu;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * 全部学生列表页Activity
 */
public class TXCourseAllStudentListActivity extends MultiSelectActivity implements TXDropDownMenu.TabViewProvider {

    private static final String TAG = TXCourseAllStudentListActivity.class.getSimpleName();

    private CourseRegistered dataService = ServiceLocator.getInstance().getCourseRepository();

    /**
     * This is true when the server returned no students before exclusion, which lets
     * refreshEmptyView tell an empty course apart from a list emptied by exclusion or filtering.
     */
    private boolean listEmpty;
    protected long courseId;

    private StudentListFilterMenu filterMenu;
    private TXECourseStudentListFilterModel filterModel;

    private View defaultEmptyView;
    private View emptyLayout;
    private ViewGroup emptyContainer;
    private TextView emptyMessage;
    private TextView emptyAction;

    /**
     * Together with selectedInitials, this holds the id of the first student for each initial in
     * the current non-search list. While searching, both sets are cleared.
     */
    private HashSet<Long> selectedIds;
    private HashSet<String> selectedInitials;
    /**
     * These students, taken from the intent, are removed from every loaded list by equals-based
     * contains. initData makes sure the list is never null.
     */
    private List<TXEOrgStudentModel> preselectedStudents;

    List<TXEOrgStudentModel> students = new ArrayList<>(); // cache for all filter records
    List<TXEOrgStudentModel> filteredStudents = new ArrayList<>(); // cache for search records

    /**
     * 0 means all students and 1 means not signed up; for any other value applyFilter does
     * nothing.
     */
    private int filterType = 0;

    @Override
    public String getItemLabel(Object itemData) {
        return getStudentName((TXEOrgStudentModel) itemData);
    }

    @Override
    public int getItemViewType(@Nullable Object itemData) {
        return getStudentViewType((TXEOrgStudentModel) itemData);
    }

    /**
     * The list is copied into an ArrayList so it can go in as a Serializable extra. A null list
     * leaves the extra out, and initData then uses an empty list.
     */
    public static void start(Activity activity, long courseId, List<TXEOrgStudentModel> selectedStudents, int requestCode) {
        Intent intent = new Intent(activity, TXCourseAllStudentListActivity.class);
        intent.putExtra("course_id", courseId);
        if (selectedStudents != null) {
            intent.putExtra("selected_student_ids", new ArrayList<>(selectedStudents));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initTitleBar();
        // Paging is off, and each response replaces the cached list instead of appending to it.
        listView.setLoadMoreEnabled(false);
    }

    @Override
    public void confirmSelection() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.tx_select_none));
            return;
        }

        // The scan stops at the first not-signed-up student, because one is enough to require the
        // confirmation dialog.
        boolean hasNotSignUpStudent = false;
        for (TXEOrgStudentModel item : (List<TXEOrgStudentModel>) selectedItems) {
            if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == item.signuped) {
                hasNotSignUpStudent = true;
                break;
            }
        }

        if (hasNotSignUpStudent) {
            DialogBuilder.createDialog(this, null, getString(R.string.txe_course_schedule_add_not_sign_up_student_dialog_message),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // The selected list itself is put as the extra, so its runtime type must
                        // be Serializable.
                        intent.putExtra("student_model", (Serializable) selectedItems);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            );
        } else {
            Intent intent = new Intent();
            intent.putExtra("student_model", (Serializable) selectedItems);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public String getStudentName(TXEOrgStudentModel default_item) {
        return default_item.name;
    }

    @Override
    protected void initData() {
        super.initData();

        // courseId defaults to 0 when the extra is missing. The selection sets must exist before
        // any row's view type is computed.
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("course_id", 0);
            preselectedStudents = (List<TXEOrgStudentModel>) getIntent().getSerializableExtra("selected_student_ids");
        }
        if (preselectedStudents == null) {
            preselectedStudents = new ArrayList<>();
        }
        selectedIds = new HashSet<>();
        selectedInitials = new HashSet<>();

        filterType = 0;

        initFilterMenu();
    }

    private void initFilterMenu() {
        dropDownMenu.setTabs(new String[]{getString(R.string.course_schedule_student_list_all)});
        dropDownMenu.setOnTabClickListener(this);
        filterMenu = new StudentListFilterMenu(this, dropDownMenu);
        filterModel = filterMenu.createAllFilter();
        filterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel model) {
                // A null item or the filter already in use is ignored, so reselecting a tab item
                // does not refilter.
                if (model == null || filterModel.equals(model)) {
                    return;
                }

                filterModel = (TXECourseStudentListFilterModel) model;
                filterType = model.getType();
                // The empty text is refreshed before filtering so it matches the new filter type.
                refreshEmptyView();

                // While searching, the filter runs over the search cache; otherwise it runs over
                // the full list.
                applyFilter(filterType, isSearching() ? filteredStudents : students);
            }
        });
    }

    /**
     * Row types are 1 for first-of-initial and selected, 2 for first-of-initial only, 3 for
     * selected only, 4 for neither, and 0 for a null item. For example, if A and B share an
     * initial and only B is selected, A gets 2 and B gets 3.
     */
    public int getStudentViewType(@Nullable TXEOrgStudentModel itemData) {
        int viewType;
        if (itemData == null) {
            viewType = 0;
        } else if (selectedIds.contains(itemData.studentId) && selectedItems.contains(itemData)) {
            viewType = 1;
        } else if (selectedIds.contains(itemData.studentId) && !selectedItems.contains(itemData)) {
            viewType = 2;
        } else if (!selectedIds.contains(itemData.studentId) && selectedItems.contains(itemData)) {
            viewType = 3;
        } else {
            viewType = 4;
        }
        return viewType;
    }

    @Override
    public Cell<TXEOrgStudentModel> onCreateCell(int viewType) {
        // StudentCell's first flag follows first-of-initial membership and its second follows
        // selection; types 0 and 4 both get (false, false).
        if (viewType == 1) {
            return new StudentCell(true, true);
        } else if (2 == viewType) {
            return new StudentCell(true, false);
        } else if (3 == viewType) {
            return new StudentCell(false, true);
        } else {
            return new StudentCell(false, false);
        }
    }

    @Override
    public RequestHandle createSearchRequest(String keyword) {
        this.keyword = keyword;
        return startSearch(keyword);
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        if (emptyView == null) {
            return;
        }
        emptyContainer = (ViewGroup) emptyView;

        // Both empty layouts are inflated once without attaching, and refreshEmptyView adds
        // exactly one of them.
        defaultEmptyView = getLayoutInflater().inflate(R.layout.tx_layout_lv_empty_u2, emptyContainer, false);

        emptyLayout = getLayoutInflater().inflate(R.layout.txe_layout_course_item_list_empty, emptyContainer, false);
        emptyMessage = (TextView) emptyLayout.findViewById(R.id.txe_course_item_list_empty_msg);
        emptyAction = (TextView) emptyLayout.findViewById(R.id.txe_course_item_list_empty_tv);
        emptyMessage.setText(getString(R.string.txe_cs_course_student_list_empty1));
        emptyAction.setText(getString(R.string.txe_cs_course_student_list_empty2));
        emptyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TXOrgStudentListActivity.start(TXCourseAllStudentListActivity.this, courseId, "");
            }
        });

        refreshEmptyView();
    }

    /**
     * While searching, the generic empty view is shown. Otherwise an empty server list shows
     * message 1 with the action visible. If the list had students but none are left, filter 0
     * shows message 4 and other filters show message 5, with the action hidden.
     */
    private void refreshEmptyView() {
        if (emptyContainer == null) {
            return;
        }
        // Removing all views first detaches whichever layout was shown before, so re-adding it
        // does not fail on a view that already has a parent.
        emptyContainer.removeAllViews();
        if (isSearching()) {
            emptyContainer.addView(defaultEmptyView);
        } else {
            if (!listEmpty) {
                if (filterType == 0) {
                    emptyMessage.setText(getString(R.string.txe_cs_course_student_list_empty4));
                    emptyAction.setVisibility(View.GONE);
                } else {
                    emptyMessage.setText(getString(R.string.txe_cs_course_student_list_empty5));
                    emptyAction.setVisibility(View.GONE);
                }
            } else {
                emptyMessage.setText(getString(R.string.txe_cs_course_student_list_empty1));
                emptyAction.setVisibility(View.VISIBLE);
            }
            emptyContainer.addView(emptyLayout);
        }
    }

    private RequestHandle startSearch(String keyword) {
        return dataService.loadCourseStudentList(TXCourseAllStudentListActivity.this, courseId, keyword,
            new ApiCallbacks.ApiCallback<TXOrgStudentListModel>() {
                @Override
                public void onResponse(ApiResult rs, TXOrgStudentListModel data, Object extra) {
                    // On error, the caches and selection sets are left as they were.
                    if (rs.code != 0) {
                        listView.showError(TXCourseAllStudentListActivity.this, rs.code, rs.msg);
                        return;
                    }

                    List<TXEOrgStudentModel> excludeChosen = excludeChosen(data.list);
                    // This tests the raw data.list rather than the excluded list, so a list
                    // emptied only by exclusion gets the filter message instead of the
                    // add-students action.
                    listEmpty = (data.list == null || data.list.isEmpty());
                    refreshEmptyView();
                    // Tab counts and the full cache change only on non-search loads, so searching
                    // does not alter the counts.
                    if (!isSearching()) {
                        updateFilterCounts(excludeChosen);
                        students.clear();
                        students.addAll(excludeChosen);
                    } else {
                        filteredStudents.clear();
                        filteredStudents.addAll(excludeChosen);
                    }
                    applyFilter(filterType, excludeChosen);
                }
            }, null
        );
    }

    @Override
    public void resetSearch() {
        // The first-of-initial marks are rebuilt from the base class's allItems before the base
        // reset runs.
        updateSelection(allItems, true);
        super.resetSearch();
    }

    private void updateSelection(List<TXEOrgStudentModel> items, boolean shouldClear) {
        // A null list leaves the sets untouched, even when shouldClear is true.
        if (items != null) {
            if (shouldClear) {
                selectedIds.clear();
                selectedInitials.clear();
            }
            // remember the first student of each initial
            for (TXEOrgStudentModel item : items) {
                // The result depends on list order: for initials A, A, B, the ids of the first A
                // and of B are kept.
                if (!selectedInitials.contains(item.initial)) {
                    selectedInitials.add(item.initial);
                    selectedIds.add(item.studentId);
                }
            }
        }
    }

    public void onEventMainThread(EmptyItem event) {
        // Only events whose stamp equals this course's id trigger a reload.
        if (event.stamp == this.courseId) {
            listView.refresh();
        }
    }

    public List<TXEOrgStudentModel> excludeChosen(List<TXEOrgStudentModel> students) {

        ArrayList<TXEOrgStudentModel> result = new ArrayList<>();
        // The method never returns null, and an empty input gives a new empty list.
        if (students == null || students.size() == 0) {
            return result;
        }
        for (TXEOrgStudentModel item : students) {
            if (!item.isChosen) {
                result.add(item);
            }
        }

        // This second pass drops preselected students by the model's equals.
        if (preselectedStudents != null && preselectedStudents.size() > 0) {
            ArrayList<TXEOrgStudentModel> newStudents = new ArrayList<>();
            for (TXEOrgStudentModel s : result) {
                if (!preselectedStudents.contains(s)) {
                    newStudents.add(s);
                }
            }
            result = newStudents;
        }
        return result;
    }

    private void updateFilterCounts(List<TXEOrgStudentModel> excludeChosen) {
        int unsignedCount = 0;

        // For example, 10 remaining students with 3 not signed up gives setCounts(10, 3).
        for (TXEOrgStudentModel s : excludeChosen) {
            if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == s.signuped) {
                unsignedCount++;
            }
        }
        filterMenu.setCounts(excludeChosen.size(), unsignedCount);
    }

    private void applyFilter(int type, List<TXEOrgStudentModel> students) {
        if (type == 0) { // All
            // The copy keeps the cached list separate from the one passed to updateResults.
            List<TXEOrgStudentModel> filteredList = new ArrayList<>(students);
            // During a search no row can get type 1 or 2; otherwise the marks are recomputed from
            // the list being shown.
            if (isSearching()) {
                selectedIds.clear();
                selectedInitials.clear();
            } else {
                updateSelection(filteredList, true);
            }
            updateResults(filteredList);
        } else if (type == 1) { // Not Sign Up.
            List<TXEOrgStudentModel> filteredList = new ArrayList<>();
            for (TXEOrgStudentModel s : students) {
                if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == s.signuped) {
                    filteredList.add(s);
                }
            }
            if (isSearching()) {
                selectedIds.clear();
                selectedInitials.clear();
            } else {
                updateSelection(filteredList, true);
            }
            updateResults(filteredList);
        }
    }

    @Override
    public View getTabView(int position) {
        // The tab content is rebuilt on every request so it reflects the current filterModel.
        filterMenu.initData(position, filterModel);
        filterMenu.refreshFilters();
        return filterMenu.getView();
    }

}
