package unnamed;

import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.activity.DrawCashActivity;
import com.dralania.org.sdk.api.model.BalanceInfoModel;

/**
 * Answer of a withdrawal: the withdraw form gives way to the finish page, and the new balance is
 * posted (the server's, or the old one less the amount when the answer has none).
 */
public class DrawCashCallback implements ApiClient.Callback<BalanceInfoModel> {

    private final DrawCashActivity activity;
    private final LoadingDialog dialog;
    private final double money;

    public DrawCashCallback(DrawCashActivity activity, LoadingDialog dialog, double money) {
        this.activity = activity;
        this.dialog = dialog;
        this.money = money;
    }

    @Override
    public void onSuccess(BalanceInfoModel model) {
        dialog.dismiss();
        double balance = model != null && model.data != null ? model.data.balance : DrawCashActivity.getMaxMoney(activity) - money;
        EventUtils.postEvent(new BalanceUpdatedEvent(balance));
        if (activity.isFinishing()) {
            return;
        }
        DrawCashActivity.getDoDrawLayout(activity).setVisibility(View.GONE);
        DrawCashActivity.getFinishLayout(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
