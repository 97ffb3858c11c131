package unnamed;

import android.text.TextUtils;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.UserDetailActivity;

/**
 * Answer of following the user on the user detail screen: the button turns to "取消关注".
 */
public class AddAttentionCallback implements ApiClient.Callback<BaseResultModel> {

    private final UserDetailActivity activity;

    public AddAttentionCallback(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        LoadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        UserDetailActivity.setAttention(activity, true);
        UserDetailActivity.getAttentionButton(activity).setText(R.string.user_detail_cancel_attention);
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
    }
}
