package unnamed;

import android.text.TextUtils;

import com.baijiahulian.hermes.IMConstants;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * Answer of the "加入黑名单" dialog on the user detail screen: "确定" black-lists the user; cancel or
 * a failure turns the switch back off.
 */
public class AddBlackListener implements CommonDialog.OnButtonClickListener {

    private final UserDetailActivity activity;

    public AddBlackListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index != 0) {
            UserDetailActivity.getBlackSwitch(activity).setOpen(false);
            return;
        }
        ContactManager.getInstance().addBlack(UserDetailActivity.getUserId(activity),
                IMConstants.IMMessageUserRole.valueOf(UserDetailActivity.getUserRole(activity)),
                new ApiClient.Callback<BaseResultModel>() {
                    @Override
                    public void onSuccess(BaseResultModel model) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        UserDetailActivity.getBlackSwitch(activity).setOpen(false);
                        ToastHelper.showText(activity, TextUtils.isEmpty(msg) ? ErrorMessageMapper.getMessage(code) : msg);
                    }
                });
    }
}
