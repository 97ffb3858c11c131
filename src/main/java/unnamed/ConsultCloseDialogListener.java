package unnamed;

import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * Answer of "close student consult?": "确定" (the second button) closes it on the server,
 * "取消" puts the switch back on.
 */
public class ConsultCloseDialogListener implements CommonDialog.OnButtonClickListener {

    private final SettingActivity activity;

    public ConsultCloseDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        if (index == 1) {
            SettingActivity.updatePermitChat(activity, false);
        } else {
            SettingActivity.getConsultSwitch(activity).setOpen(true);
        }
    }
}
