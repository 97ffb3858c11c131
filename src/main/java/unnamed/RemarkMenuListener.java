package unnamed;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.activity.EnrollDealWithActivity;

/**
 * 已缴费报名表单的“备注”按钮：打开这笔缴费的单据页填写备注
 */
public class RemarkMenuListener implements BaseActivity.OnActionItemListener {

    private final EnrollDealWithActivity activity;

    public RemarkMenuListener(EnrollDealWithActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        EnrollBillActivity.start(activity, activity.purchaseId);
    }
}
