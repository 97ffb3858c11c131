/*
 * Shows a course's schedule list for the student role and sends one schedule to students when a
 * schedule id is chosen. loadSchedules fills the inherited adapter with the response or shows its
 * error. onScheduleIdChanged runs the base handling first, then posts the single id to the send
 * API behind a loading dialog. Both send callbacks dismiss the dialog, toast the result and, on
 * success, refresh the list, but only while isActive() holds.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendSingleScheduleListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSendScheduleResultModel;

import java.util.ArrayList;

public class CourseStudentScheduleFragment extends BaseSendScheduleFragment {

    /**
     * Builds the fragment with the course id and name stored in its argument bundle under the keys
     * "course_id" and "course_name".
     */
    public static CourseStudentScheduleFragment newInstance(long courseId, String name) {
        Bundle args = new Bundle();
        args.putLong("course_id", courseId);
        args.putString("course_name", name);
        CourseStudentScheduleFragment fragment = new CourseStudentScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateEmptyView(View view) {
        // The empty view may be null, and then the message is left unset.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tx_ids_list_empty_msg);
            textView.setText(getString(R.string.txe_cs_course_student_list_empty1));
        }
    }

    @Override
    protected void loadSchedules() {
        // The student role value is passed twice: once as the role argument and again as the
        // trailing extra argument.
        apiService.loadSingleSchedules(CourseStudentScheduleFragment.this, courseId, TXErpModelConst.UserRoleType.STUDENT.getValue(),
        new ApiCallbacks.ApiCallback<TXCourseSendSingleScheduleListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXCourseSendSingleScheduleListModel model, Object object) {
                // A response can arrive after the fragment is detached, and getContext() would
                // then be null, so the result is dropped.
                if (isAdded()) {
                    // A code of 0 means success and replaces the whole list. Any other code is
                    // shown through the adapter's error display.
                    if (0L == apiError.code) {
                        adapter.setAllData(model.list);
                    } else {
                        adapter.showError(getContext(), apiError.code, apiError.msg);
                    }
                }
            }
        }, TXErpModelConst.UserRoleType.STUDENT.getValue());
    }

    @Override
    protected void onScheduleIdChanged(long scheduleId) {
        // The base class handles the new id before the send request is made.
        super.onScheduleIdChanged(scheduleId);
        // The send API takes a list of ids, so the single chosen id is wrapped in a one-element
        // list.
        ArrayList<Long> list = new ArrayList<>();
        list.add(scheduleId);
        int roleType = TXErpModelConst.UserRoleType.STUDENT.getValue();
        // The dialog opens before the request. Each callback below dismisses it when it runs with
        // the fragment active.
        LoadingDialog.show(getActivity());
        scheduleApi.sendSchedule(this, courseId, roleType, list, new ServiceCallback<TXSendScheduleResultModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXSendScheduleResultModel txSendScheduleResultModel, Object object) {
                // Skips the UI updates when the fragment is no longer active. On success it
                // confirms with a toast and reloads the list to show the new state.
                if (CourseStudentScheduleFragment.this.isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(getContext(), getContext().getString(R.string.cs_send_schedule_success_tips));
                    adapter.refresh();
                }
            }

            @Override
            public void onError(ApiError2 apiError2, Object object) {
                // On failure the server's message is shown as the toast text.
                if (CourseStudentScheduleFragment.this.isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(getContext(), apiError2.msg);
                }
            }
        }, courseId);
    }
}
