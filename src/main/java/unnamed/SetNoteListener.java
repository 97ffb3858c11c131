package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * "确定" of the remark dialog on the user detail screen: saves the typed remark for the user and
 * shows it (and keeps it in the cached user); the row shows its progress while saving.
 */
public class SetNoteListener implements CommonDialog.OnButtonClickListener {

    private final UserDetailActivity activity;

    public SetNoteListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index != 0) {
            return;
        }
        final String remark = text == null ? "" : text.trim();
        UserDetailActivity.getSetNoteProgress(activity).setVisibility(View.VISIBLE);
        UserDetailActivity.getSetNoteArrow(activity).setVisibility(View.GONE);
        UserApi.setRemark(activity, UserDetailActivity.getUserId(activity), UserDetailActivity.getUserRole(activity), remark,
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        endProgress();
                        UserDetailActivity.setRemark(activity, remark);
                        UserDetailActivity.getRemarkView(activity).setText(remark);
                        UserInfo user = UserDetailActivity.getUserInfo(activity);
                        if (user != null) {
                            user.remark = remark;
                            UserInfoCache.getInstance(activity).putUser(user);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        endProgress();
                        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
                    }
                });
    }

    private void endProgress() {
        UserDetailActivity.getSetNoteProgress(activity).setVisibility(View.GONE);
        UserDetailActivity.getSetNoteArrow(activity).setVisibility(View.VISIBLE);
    }
}
