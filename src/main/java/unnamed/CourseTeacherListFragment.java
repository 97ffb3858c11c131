/*
 * Lists the teachers of one course, opens a teacher's detail on row tap, and removes a teacher
 * from the course through the cell's click callback. The list reloads in full on each refresh, and
 * a successful load posts a CourseStatsEvent of type 3 carrying the teacher count. Other screens
 * can update the list in place through that event. The fragment registers for events in onCreate
 * and unregisters in onDestroy. While registered, a ToggleHolder with checked false or a CountItem
 * with count -1 triggers a list refresh. A result from the add-teacher screen with this fragment's
 * request code also refreshes the list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseTeacherDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseTeacherListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgTeacherListActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * Descption:课程详情页：老师
 */
public class CourseTeacherListFragment extends BaseListFragment3<TXEOrgTeacherModel> implements TeacherCell.OnTeacherClickListener {
    private static final String logTag = CourseTeacherListFragment.class.getSimpleName();

    /**
     * Used by openAddTeacher to start the picker and checked again in onActivityResult, so the
     * list reloads only after that screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_CHANGE_TEACHER = 1001;

    /**
     * Set to -1 when the fragment has no arguments. It is sent unchanged with every request and
     * stored in each opened detail model.
     */
    private long courseId;
    private String courseName;

    /**
     * The repository is fetched when the field is initialised, so it is ready before any load or
     * delete call.
     */
    private CourseRegistered apiService = ServiceFactory.getInstance().getCourseRepository();

    @Override
    public void onItemClick(TXEOrgTeacherModel item, View view) {
        openTeacherDetail(item, view);
    }

    @Override
    public void onLoadMore(TXEOrgTeacherModel item) {
        onTeacherLoadMore(item);
    }

    /**
     * Reads the course id and name using the teacher-list activity's extra keys. Without a bundle
     * it falls back to -1 and an empty name.
     */
    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getLong(TXECourseTeacherListActivity.COURSE_ID_EXTRA);
            courseName = bundle.getString(TXECourseTeacherListActivity.COURSE_NAME_EXTRA);
        } else {
            courseId = -1L;
            courseName = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, and the
        // onEventMainThread handlers receive posted events only while registered.
        EventUtils.registerEvent(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tx_fragment_cs_course_teacher_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_teacher_detail_tab_listview_lv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code is ignored, so cancelling the picker leaves the
        // list as it is.
        if (requestCode == REQUEST_CODE_CHANGE_TEACHER && resultCode == Activity.RESULT_OK) {
            adapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so that no event reaches the fragment while it is
        // being destroyed.
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    /**
     * Refreshes only on unchecked toggles. onTeacherClick posts one with checked true, so a
     * removal made here does not also reload this list.
     */
    public void onEventMainThread(ToggleHolder h) {
        if (!h.checked) {
            adapter.refresh();
        }
    }

    /**
     * Only a count of -1 triggers a reload, and other counts are ignored.
     */
    public void onEventMainThread(CountItem countItem) {
        if (countItem.count == -1) {
            adapter.refresh();
        }
    }

    /**
     * Replaces the adapter data on success and then posts the stats event. On failure it shows the
     * error in the adapter and posts no event.
     */
    private void loadTeachers() {
        apiService.loadCourseTeacherList(this, courseId, new ApiCallbacks.ApiCallback<TXOrgTeacherListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXOrgTeacherListModel model, Object o) {
                if (apiError.code == 0L) {
                    adapter.setAllData(model.list);
                    CourseStatsEvent statsEvent = new CourseStatsEvent();
                    // Type 3 tells event listeners that only the teacher count changed. For
                    // example, a course with 2 teachers produces teacherCount 2.
                    statsEvent.type = 3;
                    statsEvent.courseId = courseId;
                    // A null or empty list reports 0 teachers rather than failing on size().
                    if (model.list != null && model.list.size() > 0) {
                        statsEvent.teacherCount = model.list.size();
                    } else {
                        statsEvent.teacherCount = 0;
                    }
                    EventUtils.postEvent(statsEvent);
                } else {
                    adapter.showError(getContext(), apiError.code, apiError.msg);
                }
            }
        }, null);
    }


    /**
     * Empty, so a load-more request from the list fetches nothing further, and the first response
     * is the whole list.
     */
    public void onTeacherLoadMore(TXEOrgTeacherModel o) {

    }

    @Override
    public void onRefresh() {
        // Each refresh reloads the entire teacher list from the server.
        loadTeachers();
    }

    @Override
    public Cell<TXEOrgTeacherModel> onCreateCell(int type) {
        // Each cell gets this fragment as its click listener, which routes cell clicks to
        // onTeacherClick.
        return new TeacherCell(this);
    }


    /**
     * Copies the row's teacher fields into a new detail model and adds this fragment's course id
     * and name before starting the detail screen.
     */
    public void openTeacherDetail(TXEOrgTeacherModel item, View view) {
        TXCourseTeacherInfoModel teacherInfoItem = new TXCourseTeacherInfoModel();
        teacherInfoItem.teacherId = item.teacherId;
        teacherInfoItem.teacherName = item.teacherName;
        teacherInfoItem.avatar = item.avatar;
        teacherInfoItem.mobile = item.mobile;
        teacherInfoItem.courseId = courseId;
        teacherInfoItem.courseName = courseName;
        TXCourseTeacherDetailActivity.start(this, teacherInfoItem);
    }

    /**
     * Starts the picker with REQUEST_CODE_CHANGE_TEACHER so that a confirmed change refreshes the
     * list through onActivityResult.
     */
    public void openAddTeacher() {
        TXOrgTeacherListActivity.start(this, courseId, REQUEST_CODE_CHANGE_TEACHER);
    }

    /**
     * Removes one teacher from the course. It shows a blocking dialog, sends the teacher id in a
     * one-element array, and on success deletes the row locally instead of reloading.
     */
    @Override
    public void onTeacherClick(TXEOrgTeacherModel item) {
        // A null item has no id to send, so the click is ignored.
        if (item == null) {
            return;
        }
        final LoadingDialog dialog = LoadingDialog.show(getActivity(), getString(R.string.teacher_course_del_teacher));
        long[] teachers = new long[1];
        teachers[0] = item.teacherId;
        apiService.replaceCourseStudents(this, courseId, teachers, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXBooleanDataModel txBooleanDataModel, Object o) {
                LoadingDialog.dismiss();
                ToastHelper.showResId(getActivity(), R.string.teacher_course_del_teacher_success);
                adapter.remove(item);
                // Posts a checked toggle so other listeners learn of the change. This fragment's
                // own handler skips checked toggles.
                ToggleHolder th = new ToggleHolder();
                th.checked = true;
                EventUtils.postEvent(th);
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                // On failure the row is kept and a fixed failure message is shown instead of the
                // server message.
                LoadingDialog.dismiss();
                ToastHelper.showText(getContext(), getString(R.string.teacher_course_del_teacher_fail));
            }
        }, null);
    }
}
