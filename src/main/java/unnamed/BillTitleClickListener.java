package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.activity.TXEnrollCertificateActivity;

/**
 * "票据" of the enrol certificate title bar: opens the bills of its purchase.
 */
public class BillTitleClickListener implements View.OnClickListener {

    private final TXEnrollCertificateActivity activity;

    public BillTitleClickListener(TXEnrollCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EnrollBillActivity.start(activity, TXEnrollCertificateActivity.getPurchaseId(activity));
    }
}
