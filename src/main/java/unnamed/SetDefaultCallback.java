package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseRoomDetailActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

/**
 * Result of switching a course's default room: closes the loading dialog; on success keeps the new
 * flag in the room model and sets RESULT_OK so the room list reloads, otherwise shows the error.
 */
public class SetDefaultCallback implements ServiceCallback<TXBooleanDataModel> {
    private final TXCourseRoomDetailActivity activity;
    private final TXDialog dialog;
    private final boolean isChecked;

    public SetDefaultCallback(TXCourseRoomDetailActivity activity, TXDialog dialog, boolean isChecked) {
        this.activity = activity;
        this.dialog = dialog;
        this.isChecked = isChecked;
    }

    @Override
    public void onSuccess(ApiResult result, TXBooleanDataModel data, Object tag) {
        dialog.dismiss();
        activity.roomInfo.isDefault = isChecked ? 1 : 0;
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onError(ApiError error, Object tag) {
        dialog.dismiss();
        ToastHelper.showText(activity, error.msg);
    }
}
