package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.activity.BindBankActivity;
import com.dralania.org.sdk.activity.DrawCashActivity;
import com.dralania.org.sdk.api.model.BindBankCardModel;

/**
 * Answer of binding a bank card: posts BankAddedEvent, goes on to the withdraw screen with the new
 * card and closes the binding screen.
 */
public class BindBankCallback implements ApiClient.Callback<BindBankCardModel> {

    private final BindBankActivity activity;

    public BindBankCallback(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BindBankCardModel model) {
        String bankNo = model.data != null && model.data.bankNo != null ? model.data.bankNo : BindBankActivity.getBankNo(activity);
        String phone = model.data != null && model.data.phone != null ? model.data.phone : AccountManager2.getInstance().getPhone();
        EventUtils.postEvent(new BankAddedEvent(bankNo));
        if (activity.isFinishing()) {
            return;
        }
        DrawCashActivity.start(activity, bankNo, phone, BindBankActivity.getMaxMoney(activity));
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
