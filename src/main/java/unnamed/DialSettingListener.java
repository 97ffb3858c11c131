package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXDialActivity;

/**
 * Dial setting of the organisation: a mobile set there replaces the number in the input when the
 * input is still empty.
 */
public class DialSettingListener implements TXDataService.ModelCallback<TXCThirdDialModel> {
    private final TXDialActivity activity;

    public DialSettingListener(TXDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCThirdDialModel model, Object tag) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        if (model == null || TextUtils.isEmpty(model.mobile)) {
            return;
        }
        EditText input = (EditText) activity.findViewById(R.id.et_dial_phone_number);
        if (input != null && TextUtils.isEmpty(input.getText())) {
            input.setText(model.mobile);
        }
    }
}
