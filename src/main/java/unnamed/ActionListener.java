package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCallConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;

/**
 * The personal icon of the call-consult screen opens the consulter's record.
 */
public class ActionListener implements BaseActivity.OnActionItemListener {
    private final TXCallConsultActivity activity;

    public ActionListener(TXCallConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        long consulterId = TXCallConsultActivity.getConsulterId(activity);
        if (consulterId > 0) {
            TXConsultInfoActivity.start(activity, consulterId);
        }
    }
}
