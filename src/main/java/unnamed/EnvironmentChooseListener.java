package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.account.sdk.ui.TXALoginActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * Switches the deploy environment from the tester's list on the login screen. Indexes follow
 * R.array.tx_choose_environment: test, dev, beta, online.
 */
public class EnvironmentChooseListener implements TXDialog.TXDialogItemOnclickListener {

    private final TXALoginActivity activity;

    public EnvironmentChooseListener(TXALoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(TXDialog dialog, int index) {
        dialog.dismiss();
        TXDeployManager.EnvironmentType type = null;
        if (index == 0) {
            type = TXDeployManager.EnvironmentType.TYPE_TEST;
        } else if (index == 1) {
            type = TXDeployManager.EnvironmentType.TYPE_DEV;
        } else if (index == 2) {
            type = TXDeployManager.EnvironmentType.TYPE_BETA;
        } else if (index == 3) {
            type = TXDeployManager.EnvironmentType.TYPE_ONLINE;
        }
        if (type != null && activity.getApplication() instanceof EnvironmentConfig) {
            ((EnvironmentConfig) activity.getApplication()).setEnvironment(type);
        }
    }
}
