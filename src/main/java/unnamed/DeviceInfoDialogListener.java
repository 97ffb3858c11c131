package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * "确定" of the device info dialog: copies the device info to the clipboard for reporting.
 */
public class DeviceInfoDialogListener implements CommonDialog.OnButtonClickListener {

    private final SettingActivity activity;

    public DeviceInfoDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        String info = activity.getDeviceInfo(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (info != null && clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("device_info", info));
        }
    }
}
