/*
 * Presents a single-choice teacher picker for a batch of lessons in one course. start packs the
 * course id, the lesson id string and its length into extras, which initContent hands to a
 * ChangeTeacherFragment added once to the select container. The fragment first loads the course's
 * own teachers through the course repository and shows them. Only on success does it ask the
 * teacher request manager for the organisation list with an empty keyword and pass that list to
 * loadTeacherList. The two handles are kept in fields so onDestroyView can cancel any request
 * still in flight.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;

import unnamed.ApiError;
import unnamed.BaseOrgTeacherSelectFragment;
import unnamed.BaseSingleSelectActivity;
import unnamed.DataCallbacks;
import unnamed.CourseRegistered;
import unnamed.RequestHandle;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.TeacherRequestManager;

public class TXECourseChangeTeacherActivity extends BaseSingleSelectActivity<TXOrgTeacherListModel> {

    /**
     * The extras are only forwarded: initContent copies the whole bundle into the fragment's
     * arguments.
     */
    public static void start(Context context, long courseId, String lessonIds, int lessonIdsLength) {
        Intent intent = new Intent(context, TXECourseChangeTeacherActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("lesson_ids_length", lessonIdsLength);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setPageTitle(getString(R.string.txe_batch_manage_change_teacher_title));
        // Skipping the add when the container already holds a fragment avoids a duplicate after
        // the activity is recreated.
        if (getIntent() != null && getSupportFragmentManager().findFragmentById(R.id.txe_activity_single_select_fl) == null) {
            Fragment fragment = ChangeTeacherFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.txe_activity_single_select_fl,
                    fragment).commitAllowingStateLoss();
        }
    }

    public static class ChangeTeacherFragment extends BaseOrgTeacherSelectFragment {
        private CourseRegistered teacherRepository = ServiceFactory.getInstance().getCourseRepository();
        private TeacherRequestManager teacherListRepository = ServiceFactory.getInstance().getTeacherRequestManager();
        private RequestHandle teacherLoadCall;
        private RequestHandle teacherListCall;

        public static ChangeTeacherFragment newInstance() {
            return new ChangeTeacherFragment();
        }

        @Override
        protected void loadData() {
            teacherLoadCall = teacherRepository.loadCourseTeacherList(this, courseId, new ServiceDataHelper.ModelCallback<TXOrgTeacherListModel>() {
                @Override
                public void onModelResult(ApiError result, TXOrgTeacherListModel model, Object o) {
                    // A detached fragment ignores the reply, so no list is shown and the second
                    // request is never started.
                    if (!isAdded()) {
                        return;
                    }
                    if (0 == result.code) {
                        showTeacherList(model);
                        // Any earlier organisation-list request is cancelled, so at most one is
                        // pending and only the newest reply is applied.
                        if (teacherListCall != null) teacherListCall.cancel();
                        teacherListCall = teacherListRepository.fetchOrgTeacherList(this, "", courseId, new DataCallbacks.ResultCallback<TXOrgTeacherListModel>() {
                            @Override
                            public void onResult(ApiError result, TXOrgTeacherListModel model, Object o) {
                                // Unlike the first callback, both branches here sit behind
                                // isAdded, so errors are also dropped once the fragment is
                                // detached.
                                if (isAdded()) {
                                    if (result.code == 0) {
                                        loadTeacherList(model);
                                    } else {
                                        listView.handleError(getContext(),  result.code, result.msg);
                                    }
                                }
                            }
                        }, null);
                    }
                }
            }, null);
        }

        @Override
        public void onDestroyView() {
            // The cancels happen before super.onDestroyView so no reply lands on a view being
            // destroyed.
            if (teacherLoadCall != null) {
                teacherLoadCall.cancel();
                teacherLoadCall = null;
            }
            if (teacherListCall != null) {
                teacherListCall.cancel();
                teacherListCall = null;
            }
            super.onDestroyView();
        }
    }
}
