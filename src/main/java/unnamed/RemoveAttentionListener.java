package unnamed;

import android.text.TextUtils;

import com.baijiahulian.hermes.IMConstants;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * "确定" of the unfollow dialog on the user detail screen: unfollows the user, and the button turns
 * back to "关注".
 */
public class RemoveAttentionListener implements CommonDialog.OnButtonClickListener {

    private final UserDetailActivity activity;

    public RemoveAttentionListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index != 0) {
            return;
        }
        UserDetailActivity.getProgressDialog(activity).show(activity.getSupportFragmentManager(), activity.getLogTag() + "_removeAttentioning", "取消关注中…");
        ContactManager.getInstance().removeAttention(UserDetailActivity.getUserId(activity),
                IMConstants.IMMessageUserRole.valueOf(UserDetailActivity.getUserRole(activity)),
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        LoadingDialog.dismiss();
                        if (activity.isFinishing()) {
                            return;
                        }
                        UserDetailActivity.setAttention(activity, false);
                        UserDetailActivity.getAttentionButton(activity).setText(R.string.user_detail_attention);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadingDialog.dismiss();
                        if (activity.isFinishing()) {
                            return;
                        }
                        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
                    }
                });
    }
}
