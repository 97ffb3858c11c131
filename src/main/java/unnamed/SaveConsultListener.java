package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXAddConsultResultModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddConsultActivity;

/**
 * Result of saving a consulter. On success the screen goes on in onSaved, which keeps the dialog
 * for the comment request; on an error the dialog closes and the message shows.
 */
public class SaveConsultListener implements TXDataService.ModelCallback<TXAddConsultResultModel> {
    private final TXAddConsultActivity activity;
    private final TXDialog dialog;

    public SaveConsultListener(TXAddConsultActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXAddConsultResultModel model, Object tag) {
        if (serviceResult.code == 0L && model != null) {
            activity.onSaved(model, dialog);
            if (dialog != null && activity.isFinishing()) {
                dialog.dismiss();
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
