package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.TXEnrollChargeSendMsgActivity;

/**
 * Answer of sending the charge message to the student's phone: closes the phone screen.
 */
public class SendChargeMsgCallback implements ApiClient.Callback<BaseResultModel> {

    private final TXEnrollChargeSendMsgActivity activity;

    public SendChargeMsgCallback(TXEnrollChargeSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.showText(activity, "收款短信已发送");
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
