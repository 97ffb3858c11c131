/*
 * Shows a course's schedule list for the teacher role and sends one schedule to teachers when a
 * schedule id is chosen. loadSchedules fills the inherited adapter or shows the error, and ignores
 * responses once the fragment is detached. onScheduleIdChanged runs the base handling, then posts
 * the single id to the send API with no loading dialog. On success it toasts and calls onRefresh
 * to reload the list. On error it toasts the server message.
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

public class CourseTeacherScheduleFragment extends BaseSendScheduleFragment {

    /**
     * Stores the course id and name in the argument bundle under the keys "course_id" and
     * "course_name".
     */
    public static CourseTeacherScheduleFragment newInstance(long courseId, String name) {
        Bundle args = new Bundle();
        args.putLong("course_id", courseId);
        args.putString("course_name", name);
        CourseTeacherScheduleFragment fragment = new CourseTeacherScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateEmptyView(View view) {
        // The message is set only when an empty view is supplied.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.tx_ids_list_empty_msg);
            textView.setText(getString(R.string.txe_cs_course_teacher_empty));
        }
    }

    @Override
    protected void loadSchedules() {
        // The teacher role value is passed as the role argument and again as the trailing extra
        // argument.
        apiService.loadSingleSchedules(CourseTeacherScheduleFragment.this, courseId, TXErpModelConst.UserRoleType.TEACHER.getValue(),
        new ApiCallbacks.ApiCallback<TXCourseSendSingleScheduleListModel>() {
            @Override
            public void onModelResult(ApiError apiError, TXCourseSendSingleScheduleListModel model, Object object) {
                // Drops the response if the fragment is no longer attached. A code of 0 replaces
                // the list data, and any other code is shown as an adapter error.
                if (isAdded()) {
                    if (0L == apiError.code) {
                        adapter.setAllData(model.list);
                    } else {
                        adapter.showError(getContext(), apiError.code, apiError.msg);
                    }
                }
            }
        }, TXErpModelConst.UserRoleType.TEACHER.getValue());
    }

    @Override
    protected void onScheduleIdChanged(long scheduleId) {
        super.onScheduleIdChanged(scheduleId);
        // The API takes a list, so the chosen id goes in as a one-element list.
        ArrayList<Long> list = new ArrayList<>();
        list.add(scheduleId);
        int roleType = TXErpModelConst.UserRoleType.TEACHER.getValue();
        scheduleApi.sendSchedule(this, courseId, roleType, list, new ServiceCallback<TXSendScheduleResultModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXSendScheduleResultModel txSendScheduleResultModel, Object object) {
                // Both callbacks return early once the fragment is detached, because getContext()
                // would then be null.
                if (!isAdded()) {
                    return;
                }
                ToastHelper.showText(getContext(), getContext().getString(R.string.cs_send_schedule_success_tips));
                // Reloads the schedules through onRefresh so the sent state appears.
                onRefresh();
            }

            @Override
            public void onError(ApiError2 apiError2, Object object) {
                if (!isAdded()) {
                    return;
                }
                ToastHelper.showText(getContext(), apiError2.msg);
            }
        }, courseId);
    }
}
