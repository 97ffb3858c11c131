package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;

/**
 * Receives the consulter being edited, then builds the form with it. On an error the message is
 * shown and the screen closes, since there is nothing to edit.
 */
public class LoadConsultInfoListener implements TXDataService.ModelCallback<TXConsultInfoModel> {
    private final TXAddConsultActivity activity;
    private final TXDialog dialog;

    public LoadConsultInfoListener(TXAddConsultActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXConsultInfoModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L && model != null) {
            long consulterId = activity.getIntent().getLongExtra("consulterId", 0);
            activity.consultInfo = model;
            activity.helper = new ConsultFormHelper(activity, model, consulterId);
        } else {
            ToastHelper.showText(activity, serviceResult.msg);
            activity.finish();
        }
    }
}
