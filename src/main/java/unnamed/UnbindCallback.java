package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.UnBindBankActivity;

/**
 * Answer of unbinding a bank card: posts BankRemovedEvent and closes the screen.
 */
public class UnbindCallback implements ApiClient.Callback<BaseResultModel> {

    private final UnBindBankActivity activity;

    public UnbindCallback(UnBindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        EventUtils.postEvent(new BankRemovedEvent(UnBindBankActivity.getBankNo(activity)));
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "银行卡已解绑");
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
