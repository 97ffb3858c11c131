/*
 * Single-choice teacher picker opened for a result. start() packs the course and current teacher
 * ids, and initContent passes those extras to an embedded fragment as its arguments. The fragment
 * first loads the course's teachers through the course repository into showTeacherList, and only
 * on success fetches the organisation teacher list with an empty keyword into loadTeacherList.
 * Choosing a different teacher returns the whole model as "out_teacher" with RESULT_OK, while
 * choosing the current one just closes. Both requests are cancelled when the fragment's view is
 * destroyed.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseOrgTeacherSelectFragment;
import unnamed.BaseSingleSelectActivity;
import unnamed.CourseRegistered;
import unnamed.DataCallbacks;
import unnamed.HttpCall;
import unnamed.ServiceLocator;
import unnamed.TeacherRequestManager;

import unnamed.RequestHandle;
/**
 * 全部师资列表页Activity
 */


public class TXCourseAllTeacherListActivity extends BaseSingleSelectActivity<TXOrgTeacherListModel> {

    private static final String TAG = TXCourseAllTeacherListActivity.class.getSimpleName();

    /**
     * The ids travel as "course_id" and "teacher_id" extras, and the result arrives at the
     * caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, long courseId, long teacherId, int requestCode) {
        Intent intent = new Intent(activity, TXCourseAllTeacherListActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("teacher_id", teacherId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.all_course_teacher_title));

        if (getIntent() != null) {
            Fragment fragment = TeacherListFragment.newInstance();
            // The fragment receives the same extras that start() wrote, as its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                .add(R.id.txe_activity_single_select_fl, fragment)
                .commitAllowingStateLoss();
        }
    }

    public static class TeacherListFragment extends BaseOrgTeacherSelectFragment {

        private TeacherRequestManager teacherService = ServiceLocator.getInstance().getTeacherRequestManager();
        private CourseRegistered dataRepo = ServiceLocator.getInstance().getCourseRepository();

        private RequestHandle teacherCall;
        private RequestHandle teacherPageCall;

        public static TeacherListFragment newInstance() {
            return new TeacherListFragment();
        }
        @Override
        protected void loadData() {
            teacherCall = dataRepo.loadCourseTeacherList(TeacherListFragment.this, courseId,
                new ApiCallbacks.ApiCallback<TXOrgTeacherListModel>() {
                    @Override
                    public void onResponse(ApiResult rs, TXOrgTeacherListModel data, Object extraData) {
                        // A late response after detach is dropped before any view or context use.
                        if (!isAdded()) return;

                        if (0 == rs.code) {
                            showTeacherList(data);
                            // A previous second-stage request is cancelled so its response cannot
                            // land after a newer one.
                            if (null != teacherPageCall) teacherPageCall.cancel();
                            teacherPageCall = teacherService.fetchOrgTeacherList(this,
                                "", courseId, new DataCallbacks.ResultCallback<TXOrgTeacherListModel>() {
                                    @Override
                                    public void onResult(ApiResult rs, TXOrgTeacherListModel data, Object extra) {
                                        // The nested response is also checked, since the fragment
                                        // can detach between the two requests.
                                        if (!isAdded()) return;

                                        if (rs.code == 0) {
                                            loadTeacherList(data);
                                        } else {
                                            listView.showError(getContext(), rs.code, rs.msg);
                                        }
                                    }
                                }, null);
                        } else {
                            listView.showError(getContext(), rs.code, rs.msg);
                        }
                    }
                }, null
            );
        }

        @Override
        protected void confirmChangeTeacher(TXEOrgTeacherModel model) {
            // Reselecting the current teacher finishes without setResult, so the caller receives
            // RESULT_CANCELED.
            if (selectedId == model.teacherId) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            listView.refreshItem(model);
            Intent intent = new Intent();
            // The whole model is returned, so the caller reads it back as the same type rather
            // than rebuilding it from an id.
            intent.putExtra("out_teacher", model);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

        @Override
        public void onDestroyView() {
            // Both handles are cancelled and nulled before the base teardown, so no callback runs
            // against the destroyed view.
            if (null != teacherCall) {
                teacherCall.cancel();
                teacherCall = null;
            }
            if (null != teacherPageCall) {
                teacherPageCall.cancel();
                teacherPageCall = null;
            }
            super.onDestroyView();
        }
    }

}
