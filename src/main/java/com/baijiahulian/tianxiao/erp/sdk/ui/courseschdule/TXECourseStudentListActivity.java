/*
 * Shows a course's students as a list that can be filtered to everyone or to those not yet signed
 * up, and offers a title-bar button to add students unless the course is one-to-one. A
 * pull-to-refresh calls loadStudents, which keeps the full result in students, updates the filter
 * menu's counts, and filters that cached list into the list view. It also posts a CourseStatsEvent
 * with the student count. Changing the filter re-filters the cached list without a new request.
 * Matching bus events only set needsReload, and the reload runs on the next onResume.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStudentListFilterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ServiceDataHelper;
import unnamed.CourseRegistered;
import unnamed.CourseStatsEvent;
import unnamed.IdPair;
import unnamed.LessonListChangedEvent;
import unnamed.OnItemClickListener;
import unnamed.ServiceFactory;
import unnamed.StampedBase;
import unnamed.StudentCell;
import unnamed.StudentListFilterMenu;

public class TXECourseStudentListActivity extends BaseListActivity3<TXEOrgStudentModel> implements TXDropDownMenu.TabViewProvider {
    private static final String TAG = TXECourseStudentListActivity.class.getSimpleName();
    /**
     * Both extra keys start with the class's simple name, but the course type travels under the
     * plain key "course_type", so callers should go through start.
     */
    public static final String COURSE_ID_EXTRA = TAG + "course_id";
    public static final String COURSE_NAME_EXTRA = TAG + "course_name";

    private long courseId;
    private String courseName;
    private TXErpModelConst.OrgCourseType courseType;

    /**
     * Holds the id of the first student of each initial in the list currently shown;
     * getStudentViewType reads it to pick the cell style.
     */
    private HashSet<Long> studentIds;
    /**
     * Initials already seen while filling studentIds, so only the first student of each initial is
     * recorded.
     */
    private HashSet<String> initials;

    private CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();
    private StudentListFilterMenu filterMenu;
    /**
     * Full unfiltered result of the last successful load; filtering always starts from this list.
     */
    List<TXEOrgStudentModel> students = new ArrayList<>();
    private TXECourseStudentListFilterModel filterModel;
    /**
     * 0 shows every student and 1 shows only students whose signuped is NOT_SIGN_UP;
     * filterStudents treats any other value as no change.
     */
    private int filterType = 0;

    /**
     * Set by the event handlers and cleared in onResume, so several events while the screen is
     * hidden cause a single reload.
     */
    private boolean needsReload = false;

    public static void start(Context context, long courseId, String courseName, TXErpModelConst.OrgCourseType courseType) {
        Intent intent = new Intent(context, TXECourseStudentListActivity.class);
        intent.putExtra(COURSE_ID_EXTRA, courseId);
        intent.putExtra(COURSE_NAME_EXTRA, courseName);
        intent.putExtra("course_type", courseType);
        context.startActivity(intent);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_course_student_list);
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            this.courseId = getIntent().getLongExtra(COURSE_ID_EXTRA, 0);
            this.courseName = getIntent().getStringExtra(COURSE_NAME_EXTRA);
            // Stays null when the intent has no course type, and the null case is handled as a
            // non-one-to-one course elsewhere.
            this.courseType = (TXErpModelConst.OrgCourseType) getIntent().getSerializableExtra("course_type");
        } else {
            // Without an intent the course id is -1 and courseType stays null.
            this.courseId = -1;
            this.courseName = "";
        }

        this.studentIds = new HashSet<>();
        this.initials = new HashSet<>();
        this.filterType = 0;

        setupFilterMenu();
    }

    private void setupFilterMenu() {
        dropDownMenu.setTabs(new String[]{getString(R.string.course_schedule_student_list_all)});
        dropDownMenu.setOnTabClickListener(this);
        filterMenu = new StudentListFilterMenu(this, dropDownMenu);
        // Starts on the "all" filter, matching filterType 0 set in initData.
        filterModel = filterMenu.createAllFilter();
        filterMenu.setItemClickListener(new OnItemClickListener<TXFilterDataModel>() {
            @Override
            public void onItemClick(TXFilterDataModel item) {
                if (null == item)
                    return;
                // Picking the filter already in use is ignored, so the list is not rebuilt.
                if (filterModel.equals(item))
                    return;

                filterModel = (TXECourseStudentListFilterModel) item;
                filterType = item.getType();
                // Works on the cached students list, so no network request is made when the filter
                // changes.
                filterStudents(filterType, students);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.course_schedule_student_list_title));

        // A null courseType also passes this check, so the add-student button shows whenever the
        // type is unknown.
        if (courseType != TXErpModelConst.OrgCourseType.OneVOne) {
            BaseActivity.MenuItem m2 = new BaseActivity.MenuItem();
            m2.id = 0;
            m2.type = 2;
            m2.iconRes = R.drawable.txe_ic_course_add_student_u2;
            setMenuItems(new BaseActivity.MenuItem[]{m2}, new BaseActivity.MenuClickListener() {
                @Override
                public void onMenuClick(int position, Object tag) {
                    switch (position) {
                        case 0:
                            TXOrgStudentListActivity.start(TXECourseStudentListActivity.this, courseId, courseName);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.needsReload) {
            this.needsReload = false;
            reloadData();
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_course_student_list_lv;
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgStudentModel model) {
        return getStudentViewType(model);
    }

    public void loadMoreStudents(TXEOrgStudentModel last) {
    }

    @Override
    public void onRefresh() {
        loadStudents();
    }

    @Override
    public void onItemClick(TXEOrgStudentModel model, View view) {
        openStudentDetail(model, view);
    }

    @Override
    public void onLoadMore(TXEOrgStudentModel model) {
        loadMoreStudents(model);
    }

    /**
     * Example: for the shown rows [A id 1, A id 2, B id 3], studentIds is {1, 3}, so ids 1 and 3
     * get type 1 and id 2 gets type 0.
     */
    public int getStudentViewType(@Nullable TXEOrgStudentModel model) {
        // 1 marks the first student of each initial
        return (model == null || !studentIds.contains(model.studentId)) ? 0 : 1;
    }

    @Override
    public Cell<TXEOrgStudentModel> onCreateCell(int viewType) {
        // Type 1 rows get StudentCell(true) and all others StudentCell(false), which matches the
        // two values from getStudentViewType.
        return viewType == 1 ? new StudentCell(true) : new StudentCell(false);
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        if (emptyView != null) {
            TextView tv = (TextView) emptyView.findViewById(R.id.tx_ids_list_empty_msg);
            // One-to-one courses get their own message, and the others get a message chosen by the
            // current filter.
            if (courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                tv.setText(getString(R.string.tx_cs_course_student_list_1v1_empty_tips));
            } else {
                if (filterType == 0) {
                    tv.setText(getString(R.string.txe_cs_course_student_list_empty3));
                } else {
                    tv.setText(getString(R.string.txe_cs_course_student_list_empty5));
                }
            }
        }
    }

    public void openStudentDetail(TXEOrgStudentModel model, View view) {
        TXCourseStudentDetailActivity.start(this, this.courseId, model.studentId, true);
    }

    private void loadStudents() {
        apiService.loadCourseStudentList(this, courseId, null, new ServiceDataHelper.ModelCallback<TXOrgStudentListModel>() {
            @Override
            public void onModelResult(ApiError error, TXOrgStudentListModel model, Object tag) {
                // Only code 0 counts as success; on failure the list shows the error and the
                // cached students are left as they were.
                if (error.code == 0) {
                    CourseStatsEvent e = new CourseStatsEvent();
                    e.type = 2;
                    e.courseId = courseId;
                    // A null list and an empty list both give a count of 0.
                    if (model.list != null && model.list.size() > 0)
                        e.count = model.list.size();
                    else
                        e.count = 0;

                    // A null list is replaced by an empty one, so the later loops and setAllData
                    // never see null.
                    List<TXEOrgStudentModel> list = model.list != null ? model.list : new ArrayList<TXEOrgStudentModel>();
                    students.clear();
                    students.addAll(list);
                    // Counts come from the whole list, so the menu shows totals even while the
                    // not-signed-up filter is active.
                    updateSignUpCounts(list);
                    filterStudents(filterType, list);

                    // Posted only after the list view has been updated.
                    EventUtils.postEvent(e);
                } else {
                    listView.showError(TXECourseStudentListActivity.this, error.code, error.msg);
                }
            }
        }, courseId);
    }

    /**
     * Results depend on list order, because the first student met for an initial is the one
     * recorded. With clear false the sets build up across calls, but every shown caller passes
     * true.
     */
    private void collectStudentIds(List<TXEOrgStudentModel> list, boolean clear) {
        if (list != null) {
            if (clear) {
                studentIds.clear();
                initials.clear();
            }

            for (TXEOrgStudentModel model : list) {
                if (!initials.contains(model.initial)) {
                    initials.add(model.initial);
                    studentIds.add(model.studentId);
                }
            }
        }
    }

    @Override
    public View getTabView(int position) {
        // The tab view is rebuilt on each open with the current filterModel, so the menu shows the
        // active choice and the latest counts.
        filterMenu.initData(position, filterModel);
        filterMenu.refreshFilters();
        return filterMenu.getView();
    }

    public void onEventMainThread(StampedBase e) {
        // Only StampedBase events whose stamp equals this course id mark the list for reload.
        if (e.stamp == courseId)
            this.needsReload = true;
    }

    public void onEventMainThread(IdPair e) {
        if (e.first == this.courseId)
            this.needsReload = true;
    }

    /**
     * Every LessonListChangedEvent marks a reload, whatever course it concerns.
     */
    public void onEventMainThread(LessonListChangedEvent e) {
        this.needsReload = true;
    }

    /**
     * Example: 5 students with 2 marked NOT_SIGN_UP give setCounts(5, 2).
     */
    private void updateSignUpCounts(List<TXEOrgStudentModel> models) {
        int unsigned = 0;
        for (TXEOrgStudentModel model : models) {
            if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == model.signuped)
                unsigned++;
        }

        filterMenu.setCounts(models.size(), unsigned);
    }

    private void filterStudents(int filterType, List<TXEOrgStudentModel> models) {
        if (filterType == 0) {
            // The initials must be recomputed for the list being shown, or the first-of-initial
            // markers would point at rows that are hidden.
            collectStudentIds(models, true);
            listView.setAllData(models);
        } else if (filterType == 1) {
            List<TXEOrgStudentModel> results = new ArrayList<>();
            for (TXEOrgStudentModel model : models) {
                if (TXErpModelConst.StudentSignUpCourseStatus.NOT_SIGN_UP == model.signuped)
                    results.add(model);
            }
            collectStudentIds(results, true);
            listView.setAllData(results);
        }
    }
}
