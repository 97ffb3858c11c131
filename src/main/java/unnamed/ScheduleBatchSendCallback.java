package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst.UserRoleType;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSendScheduleResultModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleBatchActivity;

import java.util.ArrayList;

/**
 * Confirm button of the batch schedule send: closes the question, then sends the course schedule
 * to the chosen teachers and students. The screen closes once both sends are done; a failed send
 * shows a toast and allows the button again.
 */
public class ScheduleBatchSendCallback implements TXDialog.TXDialogOnclickListener {
    private final TXSendScheduleBatchActivity activity;
    private final TXDialog dialog;

    public ScheduleBatchSendCallback(TXSendScheduleBatchActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onclick(TXDialog d) {
        dialog.dismiss();
        if (!TXSendScheduleBatchActivity.isSendEnabled(activity)) {
            return;
        }
        TXSendScheduleBatchActivity.setSendEnabled(activity, false);
        TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(R.string.tx_data_loading));
        send(UserRoleType.TEACHER, TXSendScheduleBatchActivity.getTeacherIds(activity), loading);
        send(UserRoleType.STUDENT, TXSendScheduleBatchActivity.getStudentIds(activity), loading);
    }

    @SuppressWarnings("unchecked")
    private void send(final UserRoleType role, ArrayList ids, final TXDialog loading) {
        if (ids == null || ids.isEmpty()) {
            markDone(role, loading);
            return;
        }
        activity.presenter.sendSchedule(activity, TXSendScheduleBatchActivity.getCourseId(activity), role.getValue(),
                (ArrayList<Long>) ids, new ServiceCallback<TXSendScheduleResultModel>() {
                    @Override
                    public void onSuccess(ApiResult result, TXSendScheduleResultModel data, Object tag) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        markDone(role, loading);
                    }

                    @Override
                    public void onError(ApiError error, Object tag) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        loading.dismiss();
                        TXSendScheduleBatchActivity.setSendEnabled(activity, true);
                        ToastHelper.showText(activity, activity.getString(R.string.send_schedule_batch_fail));
                    }
                }, null);
    }

    private void markDone(UserRoleType role, TXDialog loading) {
        if (role == UserRoleType.TEACHER) {
            TXSendScheduleBatchActivity.setTeachersDone(activity, true);
        } else {
            TXSendScheduleBatchActivity.setStudentsDone(activity, true);
        }
        TXSendScheduleBatchActivity.finishIfDone(activity, loading);
    }
}
