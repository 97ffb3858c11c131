package unnamed;

import com.dralania.org.sdk.activity.TXEnrollCertificateActivity;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * Answer of the enrol table request: the certificate screen shows it.
 */
public class EnrollTableCallback implements ApiClient.Callback<OrgEnrollTableModel> {

    private final TXEnrollCertificateActivity activity;

    public EnrollTableCallback(TXEnrollCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgEnrollTableModel model) {
        if (!activity.isFinishing()) {
            TXEnrollCertificateActivity.applyEnrollData(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
