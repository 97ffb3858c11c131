package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSelectCourseColorActivity;

/**
 * Result of changing the course colour: closes the loading dialog; on success returns the colour
 * ("#RRGGBB" under "color") with RESULT_OK and closes, otherwise shows the error.
 */
public class UpdateColorCallback implements ServiceCallback<TXBooleanDataModel> {
    private final TXSelectCourseColorActivity activity;
    private final TXDialog dialog;
    private final String color;

    public UpdateColorCallback(TXSelectCourseColorActivity activity, TXDialog dialog, String color) {
        this.activity = activity;
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void onSuccess(ApiResult result, TXBooleanDataModel data, Object tag) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("color", color);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onError(ApiError error, Object tag) {
        dialog.dismiss();
        ToastHelper.showText(activity, error.msg);
    }
}
