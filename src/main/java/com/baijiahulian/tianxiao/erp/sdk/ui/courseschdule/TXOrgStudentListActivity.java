/*
 * Shows a paged, searchable, multi-select list of organization students for the course whose id
 * arrives in the intent, and adds the chosen students to that course. Page loads run through
 * loadStudents, whose callback records the next page number and rebuilds studentIds and initials.
 * getCellType reads those sets together with the selection to pick one of four cell layouts.
 * Clicks update chosenStudentIds alongside the base selection; confirmSelection asks for
 * confirmation, then submitAddStudents sends those ids with courseId, notifies listeners and
 * closes. With permission 122 a menu item opens the add-student screen, and a successful return
 * refreshes the list.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.HashSet;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.AccountManager;
import unnamed.BaseActivity;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.EmptyItem;
import unnamed.HttpCall;
import unnamed.CourseRegistered;
import unnamed.LoadingDialog;
import unnamed.MultiSelectActivity;
import unnamed.OrgStudentCell;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.StudentRosterRepository2;
import unnamed.ToastHelper;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddEditStudentActivity;

import unnamed.RequestHandle;
/**
 * 学生列表页 可在此页添加新的学生
 */
public class TXOrgStudentListActivity extends MultiSelectActivity {

    private static final String TAG = TXOrgStudentListActivity.class.getSimpleName();
    /**
     * Cell types come from two flags in getCellType: whether the student is selected, and whether
     * its id is in studentIds. A null item gets 0 instead.
     */
    public static final int CELL_TYPE_WITH_CHECKED = 1;
    public static final int CELL_TYPE_WITH_BOTH_CHECKED = 2;
    public static final int CELL_TYPE_WITH_UNCHECKED = 3;
    public static final int CELL_TYPE_WITH_NEITHER_CHECKED = 4;

    /**
     * Ids of the first student met for each initial, rebuilt by addUniqueStudents; emptied while a
     * search is active.
     */
    private HashSet<Long> studentIds;
    /**
     * Ids the user has picked; their string form is what submitAddStudents sends to the course
     * service.
     */
    private HashSet<Long> chosenStudentIds;
    /**
     * Initials already seen, so each initial contributes only one id to studentIds.
     */
    private HashSet<String> initials;

    private TextView emptyMsgView;
    /**
     * Next page to request for the search results and for the full list; each is set to the loaded
     * page plus one.
     */
    private int searchPage;
    private int listPage;
    private long courseId;

    private CourseRegistered studentService = ServiceLocator.getInstance().getLessonRepository();
    private StudentRosterRepository2 listService = ServiceLocator.getInstance().getStudentRosterRepository();

    /**
     * These untyped base-class hooks cast each item to TXEOrgStudentModel and forward to the typed
     * methods below, so the list must hold only that model.
     */
    @Override
    public String getItemLabel(Object item) {
        return getStudentName((TXEOrgStudentModel) item);
    }

    @Override
    public RequestHandle createLoadRequest(Object item) {
        return createLoader((TXEOrgStudentModel) item);
    }

    @Override
    public int getItemViewType(@Nullable Object item) {
        return getCellType((TXEOrgStudentModel) item);
    }

    @Override
    public void onItemClick(Object item, View view) {
        onStudentClick((TXEOrgStudentModel) item, view);
    }

    /**
     * @param context
     * @param courseId  课程ID
     * @param course_name 课程name
     */
    public static void start(Context context, long courseId, String course_name) {
        // course_id is read back in initData.
        Intent intent = new Intent(context, TXOrgStudentListActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", course_name);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing intent or extra leaves courseId at 0.
        if (getIntent() != null) {
            this.courseId = getIntent().getLongExtra("course_id", 0);
        }

        studentIds = new HashSet<>();
        initials = new HashSet<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chosenStudentIds = new HashSet<>();
        setActionBarTitle(getResources().getString(R.string.tx_activity_course_add_student_title));

        // The add-student menu item exists only with permission 122; updateEmptyText uses the same
        // check to choose its message.
        if (AccountManager.getInstance().hasPermission(122)) {
            BaseActivity.MenuItem menuItem = new BaseActivity.MenuItem();
            menuItem.id = 0;
            menuItem.title = getResources().getString(R.string.tx_activity_course_add_student_menu_item_add);
            menuItem.showAsAction = MenuItemCompat.SHOW_AS_ACTION_ALWAYS;

            addMenuItems(new BaseActivity.MenuItem[]{menuItem}, new BaseActivity.MenuClickListener() {
                @Override
                public void onMenuClick(int id, Object obj) {
                    switch (id) {
                        case 0: {
                            // Opens the student editor for a result; onActivityResult handles its
                            // request code 1000.
                            openStudentPicker();
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void confirmSelection() {
        // With nothing chosen, a toast is shown and the confirmation dialog is skipped.
        if (chosenStudentIds == null || chosenStudentIds.isEmpty()) {
            ToastHelper.showText(TXOrgStudentListActivity.this, getString(R.string.tx_select_none));
            return;
        }

        DialogBuilder.createDialog(this, null, getString(R.string.txe_activity_course_add_student_dialog_message),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        // The confirm button dismisses the dialog first and then submits; cancel
                        // only dismisses.
                        dialog.dismiss();
                        TXOrgStudentListActivity.this.submitAddStudents();
                    }
                });
    }

    @Override
    public RequestHandle createSearchRequest(String keyword) {
        // A new keyword always starts from page 1; later pages come through createLoader using
        // searchPage.
        this.keyword = keyword;
        return loadStudents(keyword, 1);
    }

    public String getStudentName(TXEOrgStudentModel student) {
        return student.name;
    }

    public RequestHandle createLoader(TXEOrgStudentModel student) {
        // The item argument is ignored; the next page depends on search state. For example, after
        // list page 2 loads, listPage is 3, so the next call requests page 3 with no keyword.
        return isSearching() ? loadStudents(getKeyword(), searchPage) : loadStudents(null, listPage);
    }

    public int getCellType(@Nullable TXEOrgStudentModel student) {
        // A null item yields 0, which onCreateCell treats like type 4.
        if (student == null) {
            return 0;
        }

        // Example: a selected student whose id is in studentIds gives type 1, an OrgStudentCell
        // with both flags true; an unselected student not in the set gives type 4, both false.
        if (selectedItems.contains(student)) {
            return studentIds.contains(student.studentId) ? CELL_TYPE_WITH_CHECKED : CELL_TYPE_WITH_BOTH_CHECKED;
        } else {
            return studentIds.contains(student.studentId) ? CELL_TYPE_WITH_UNCHECKED : CELL_TYPE_WITH_NEITHER_CHECKED;
        }
    }


    @Override
    public Cell<TXEOrgStudentModel> onCreateCell(int cellType) {
        // The first constructor flag is whether the item is selected, the second whether its id is
        // in studentIds.
        if (cellType == CELL_TYPE_WITH_CHECKED) {
            return new OrgStudentCell(this, true, true);
        } else if (cellType == CELL_TYPE_WITH_BOTH_CHECKED) {
            return new OrgStudentCell(this, true, false);
        } else if (cellType == CELL_TYPE_WITH_UNCHECKED) {
            return new OrgStudentCell(this, false, true);
        } else {
            return new OrgStudentCell(this, false, false);
        }
    }

    @Override
    public void onCreateEmptyView(View v) {
        // The message view is kept so updateEmptyText can reword it when a later first page
        // arrives.
        if (v != null) {
            emptyMsgView = (TextView) v.findViewById(R.id.tx_ids_list_empty_msg);
            updateEmptyText();
        }
    }

    private void updateEmptyText() {
        if (emptyMsgView != null) {
            // The message depends on search state and, outside a search, on permission 122.
            if (!isSearching()) {
                if (AccountManager.getInstance().hasPermission(122)) {
                    emptyMsgView.setText(getString(R.string.txe_org_student_list_empty1));
                } else {
                    emptyMsgView.setText(getString(R.string.txe_org_student_list_empty2));
                }
            } else {
                emptyMsgView.setText(getString(R.string.tx_load_no_data));
            }
        }

    }

    public void onStudentClick(TXEOrgStudentModel student, View view) {
        if (student == null) {
            return;
        }

        // Students flagged isChosen cannot be selected or deselected.
        if (student.isChosen) {
            return;
        }

        // Selection is checked before super.onItemClick runs, so chosenStudentIds follows the
        // state the click starts in. An unselected student has its id added; a selected one has it
        // removed.
        if (!selectedItems.contains(student)) {
            selectStudent(student);
        } else {
            chosenStudentIds.remove(student.studentId);
        }
        super.onItemClick(student, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by openStudentPicker; a RESULT_OK return reloads the list.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    private RequestHandle loadStudents(String keyword, int pageNo) {
        // pageNo is passed as the request's extra and comes back in the callback, where it is cast
        // to the loaded page number.
        return listService.getOrgStudentList(this, keyword, pageNo, courseId, new ApiCallbacks.ApiCallback<TXOrgStudentListModel>() {
            @Override
            public void onModelResult(ApiResult result, TXOrgStudentListModel model, Object extra) {
                if (result.code == 0) {
                    int page = (int) extra;
                    // During a search the initial index is emptied, so every search cell gets a
                    // false second flag. Outside a search, page 1 rebuilds the index and later
                    // pages extend it.
                    if (isSearching()) {
                        searchPage = page + 1;
                        studentIds.clear();
                        initials.clear();
                    } else {
                        listPage = page + 1;
                        addUniqueStudents(model.list, page == 1);
                    }
                    // Page 1 replaces the results and refreshes the empty text. Later pages are
                    // appended, and outside a search also kept in allItems.
                    if (page == 1) {
                        updateEmptyText();
                        updateResults(model.list);
                    } else {
                        appendResults(model.list);
                    }
                } else {
                    // A failed first page shows an error in the list; a failed later page only
                    // shows a toast and keeps what is already displayed.
                    if ((int) extra == 1) {
                        listView.showError(TXOrgStudentListActivity.this, result.code, result.msg);
                    } else {
                        listView.showToast(TXOrgStudentListActivity.this, result.code, result.msg);
                    }
                }
            }
        }, pageNo);
    }

    @Override
    public void resetSearch() {
        // Rebuilds studentIds and initials from allItems before the base reset, restoring what a
        // search cleared.
        addUniqueStudents(allItems, true);
        super.resetSearch();
    }

    private void addUniqueStudents(List<TXEOrgStudentModel> list, boolean reset) {
        if (list == null) {
            return;
        }

        // With reset, both sets are cleared; otherwise ids are added to those already recorded.
        if (reset) {
            studentIds.clear();
            initials.clear();
        }

        for (TXEOrgStudentModel student : list) {
            // Only the first student with a given initial adds its id. For example, students A1,
            // A2 and B1 with initials A, A and B put the ids of A1 and B1 in studentIds. A null
            // list is ignored.
            if (!initials.contains(student.initial)) {
                initials.add(student.initial);
                studentIds.add(student.studentId);
            }
        }
    }


    private void submitAddStudents() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        // HashSet.toString gives a bracketed, comma-separated list such as "[5, 9]", in no fixed
        // order.
        String chooseStudentIds = chosenStudentIds.toString();
        // courseId is passed both as the course and as the request's extra.
        studentService.setCourseStudentStatus(this, courseId, chooseStudentIds, new ServiceCallback<TXBooleanDataModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXBooleanDataModel data, Object extra) {
                        // If the activity is no longer active, the callback returns at once
                        // without dismissing the loading dialog or posting the event.
                        if (!isActive()) {
                            return;
                        }
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXOrgStudentListActivity.this, result.msg);
                        ToastHelper.showText(TXOrgStudentListActivity.this, getString(R.string.course_add_student_success_tips));
                        // The posted EmptyItem carries courseId in stamp, so receivers can tell
                        // which course changed.
                        EmptyItem emptyItem = new EmptyItem();
                        emptyItem.stamp = courseId;
                        EventUtils.postEvent(emptyItem);
                        finish();
                    }

                    @Override
                    public void onError(ApiError error, Object extra) {
                        if (!isActive()) {
                            return;
                        }
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXOrgStudentListActivity.this, error.msg);
                    }
                },
                courseId);
    }


    private void selectStudent(TXEOrgStudentModel student) {
        chosenStudentIds.add(student.studentId);
    }

    private void openStudentPicker() {
        TXAddEditStudentActivity.launchAdd(this, 1000);
    }
}
