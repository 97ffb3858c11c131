package unnamed;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * The environment list of the settings screen (TEST, BETA, ONLINE): switches the servers used.
 */
public class EnvSelectListener implements CommonDialog.OnButtonClickListener {

    private static final TXDeployManager.EnvironmentType[] TYPES = {
            TXDeployManager.EnvironmentType.TYPE_TEST,
            TXDeployManager.EnvironmentType.TYPE_BETA,
            TXDeployManager.EnvironmentType.TYPE_ONLINE};

    private final SettingActivity activity;

    public EnvSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index < 0 || index >= TYPES.length) {
            return;
        }
        TXDeployManager.setEnvironment(TYPES[index]);
        ToastHelper.showText(activity, "已切换到 " + EnvConfig.getEnvName());
    }
}
