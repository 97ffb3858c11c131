/*
 * Settings screen for the organisation account. It covers do-not-disturb, CRM push, the
 * student-consult permission, the version check and account actions, plus environment and device
 * tools outside release builds. onCreate looks up the views, fills them from intent extras,
 * account permissions and app metadata, and wires the switches to listener objects that hold the
 * activity. The consult switch is set first from the cached permit JSON, and then a server request
 * is made whose callback is given the activity. Turning that switch on sends the new mode at once,
 * while turning it off first asks for confirmation in a dialog. onClick routes row taps by view
 * id.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgPermitChatModel;
import com.dralania.org.sdk.api.model.SubLoginModel;
import com.dralania.org.sdk.dialog.CommonDialog;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.ActionRouter;
import unnamed.CrmSdk;
import unnamed.BaseActivity;
import unnamed.AccountManager2;
import unnamed.DndSwitchListener;
import unnamed.CrmPushSwitchListener;
import unnamed.PermitChatLoadCallback;
import unnamed.PermitChatUpdateCallback;
import unnamed.ConsultCloseDialogListener;
import unnamed.CheckUpdateListener;
import unnamed.EnvSelectListener;
import unnamed.DeviceInfoDialogListener;
import unnamed.EnvConfig;
import unnamed.OrgPermitApi;
import unnamed.LoadingDialog;
import unnamed.NewVersionCheckedEvent;
import unnamed.ToastHelper;

public class SettingActivity extends BaseActivity implements
    View.OnClickListener,
    FakeSwitchButton.OnChangeListener {

    /**
     * Static wrappers such as this give code outside the class access to private state and
     * methods.
     */
    public static void applyPermit(SettingActivity activity, OrgPermitChatModel orgPermitModel) {
        activity.applyPermitModel(orgPermitModel);
    }

    /**
     * Stores the flag and returns the stored value.
     */
    public static boolean setDnd(SettingActivity activity, boolean dnd) {
        activity.dnd = dnd;
        return activity.dnd;
    }

    public static View getNewVersionDot(SettingActivity activity) {
        return activity.newVersionDot;
    }

    public static FakeSwitchButton getConsultSwitch(SettingActivity activity) {
        return activity.consultSwitch;
    }

    private static final String TAG = SettingActivity.class.getSimpleName();

    private LinearLayout authLayout;
    private RelativeLayout telephoneLayout;
    private RelativeLayout payPasswordLayout;
    private View blackListView;
    private FakeSwitchButton consultSwitch;
    private FakeSwitchButton dndSwitch;
    private boolean dnd;
    private FakeSwitchButton pushSwitch;
    private TextView dndTimeView;
    private TextView versionView;
    private View newVersionDot;

    private LoadingDialog sessionManager = LoadingDialog.newInstance();

    /**
     * Sends the given consult state to the server through updateRemotePermit.
     */
    public static void updatePermitChat(SettingActivity activity, boolean b) {
        activity.updateRemotePermit(b);
    }

    /**
     * Opens the screen with do-not-disturb off and empty times, so the time label keeps its layout
     * text.
     */
    public static void start(Context context) {
        context.startActivity(newIntent(context, false, "", ""));
    }

    /**
     * start_time and end_time are shown only when both are non-empty.
     */
    public static Intent newIntent(Context context, boolean dnd, String startTime, String endTime) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("start_time", startTime);
        intent.putExtra("end_time", endTime);
        intent.putExtra("dnd", dnd);
        return intent;
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_setting);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_setting));
        authLayout = (LinearLayout) findViewById(R.id.setting_auth_ll);
        telephoneLayout = (RelativeLayout) findViewById(R.id.setting_org_telephone_rl);
        payPasswordLayout = (RelativeLayout) findViewById(R.id.setting_org_pay_password_rl);
        blackListView = findViewById(R.id.setting_rl_black);
        // The blacklist row is hidden on creation.
        blackListView.setVisibility(View.GONE);
        consultSwitch = (FakeSwitchButton) findViewById(R.id.student_consult_switch_button);
        dndTimeView = (TextView) findViewById(R.id.setting_tv_dnd_time);
        versionView = (TextView) findViewById(R.id.setting_tv_version);
        newVersionDot = findViewById(R.id.setting_tv_has_new);
        dndSwitch = (FakeSwitchButton) findViewById(R.id.setting_sb_dnd);
        pushSwitch = (FakeSwitchButton) findViewById(R.id.crm_push_and_msg_switch_button);

        // The activity itself handles the consult switch; the other two switches get separate
        // listener objects.
        consultSwitch.setOnChangeListener(this);

        telephoneLayout.setOnClickListener(this);
        payPasswordLayout.setOnClickListener(this);
        findViewById(R.id.setting_rl_modify_password).setOnClickListener(this);
        findViewById(R.id.setting_tv_logout).setOnClickListener(this);

        findViewById(R.id.setting_rl_check_update).setOnClickListener(this);

        TextView testView = (TextView) findViewById(R.id.setting_tv_test);
        // The channel comes from the UMENG_CHANNEL manifest metadata and is shown only on the test
        // label.
        final String channel = AppUtils.getMetaData(this, "UMENG_CHANNEL");
        TextView testDeviceView = (TextView) findViewById(R.id.setting_tv_test_device);
        // Outside release builds, two test labels are shown and made clickable: one shows the
        // environment name and channel, and the other opens device info. Release builds hide both.
        if (!EnvConfig.isRelease) {
            testView.setVisibility(View.VISIBLE);
            testView.setText(EnvConfig.getEnvName() + " 渠道:" + channel);
            testView.setOnClickListener(this);

            testDeviceView.setVisibility(View.VISIBLE);
            testDeviceView.setOnClickListener(this);
        } else {
            testView.setVisibility(View.GONE);
            testDeviceView.setVisibility(View.GONE);
        }

        dnd = getIntent().getBooleanExtra("dnd", false);
        String startTime = getIntent().getStringExtra("start_time");
        String endTime = getIntent().getStringExtra("end_time");
        // Both times must be present, giving text such as "22:00-08:00"; otherwise the label is
        // left unchanged.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            dndTimeView.setText(startTime + "-" + endTime);
        }
        dndSwitch.setOpen(dnd);
        dndSwitch.setOnChangeListener(new DndSwitchListener(this));
        // Without the AUTH_SETTING permission, the whole auth section is hidden.
        if (!AccountManager2.getInstance().hasAuth(SubLoginModel.UserAuth.AUTH_SETTING)) {
            authLayout.setVisibility(View.GONE);
        }

        // The version text is the setting_version format string filled with the installed app
        // version.
        versionView.setText(String.format(getString(R.string.setting_version), AppUtils.getAppVersion(this)));

        // Cached state is applied before the server request, so the switch shows a value while the
        // request is in flight.
        loadLocalPermit();
        loadRemotePermit();

        // crm push and message switch
        pushSwitch.setOpen(CrmSdk.getInstance().getSettings().isPushOpen());
        // CrmPushSwitchListener is given the activity.
        pushSwitch.setOnChangeListener(new CrmPushSwitchListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the dot follows the account's new-version flag after the user
        // returns from other screens.
        if (AccountManager2.getInstance().hasNewVersion()) {
            newVersionDot.setVisibility(View.VISIBLE);
        } else {
            newVersionDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Turns off the automatic update popup that the check-update action turns on, so it does
        // not stay on after this screen is gone.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        super.onDestroy();
    }

    /**
     * 读取本地授权状态
     */
    private void loadLocalPermit() {
        // Cached permit JSON under "org_permit_chat"; applyPermitModel treats a null model or null
        // data as not permitted.
        String auth = DiskCache.getString("org_permit_chat");

        OrgPermitChatModel orgPermitModel = JsonUtils.parseString(auth, OrgPermitChatModel.class);

        applyPermitModel(orgPermitModel);
    }

    private void applyPermitModel(OrgPermitChatModel orgPermitModel) {
        // Only orgPermit 1 turns the switch on. A value of 0, any other value, a null model or
        // null data leave permitStatus at 0 and the switch off. Example: orgPermit 2 matches no
        // case, so the switch is set off.
        int permitStatus = 0;

        if (orgPermitModel != null && orgPermitModel.data != null) {
            switch (orgPermitModel.data.orgPermit) {
                case 0:
                    permitStatus = 0;
                    break;
                case 1:
                    permitStatus = 1;
                    break;
            }
        }

        if (permitStatus == 0) {
            consultSwitch.setOpen(false);
        } else {
            consultSwitch.setOpen(true);
        }
    }

    /**
     * 从服务器读取当前授权状态
     */
    private void loadRemotePermit() {
        OrgPermitApi.getPermitChat(this, AccountManager2.getInstance().getAuthToken(), new PermitChatLoadCallback(this));
    }

    /**
     * 更新授权状态到服务器
     */
    private void updateRemotePermit(boolean open) {
        // The boolean maps to the server's mode value: true sends 1 and false sends 0.
        int mode = 0;
        if (open) {
            mode = 1;
        }

        OrgPermitApi.setPermitChat(this, AccountManager2.getInstance().getAuthToken(), mode, new PermitChatUpdateCallback(this));
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton panel, boolean open) {
        // Only the consult switch is handled here. Turning it on updates the server at once;
        // turning it off shows a non-cancelable confirm dialog whose listener is given the
        // activity.
        if (panel.equals(consultSwitch)) {
            if (open) {
                updateRemotePermit(true);
            } else {//关闭
                final CommonDialog dialog = new CommonDialog.Builder(this)
                        .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                        .setCancelable(false)
                        .setTitle(getString(R.string.setting_student_consult_hint))
                        .setMessage(getString(R.string.setting_student_consult_switch_button_close_hint))
                        .setButtons(getResources().getStringArray(R.array.cancel_or_confirm))
                        .setListener(new ConsultCloseDialogListener(this))
                        .build();
                dialog.show(getSupportFragmentManager(), TAG);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Logout sends the token and user number to the application, starts the login flow, and
        // then closes this screen.
        if (view.getId() == R.id.setting_tv_logout) {
            ((BaseApplication) getApplication()).logout(AccountManager2.getInstance().getAuthToken(), AccountManager2.getInstance().getUserNumber(), null);
            ((BaseApplication) getApplication()).startLogin();
            finish();
        } else if (view.getId() == R.id.setting_rl_black) {
            FollowsActivity.startFollows(this, 5);
        } else if (view.getId() == R.id.setting_rl_check_update) {
            // Logs a check_update analytics event, then turns on the update popup and sets the
            // listener before forcing a check.
            MobclickAgent.onEvent(this, "check_update");
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.setUpdateListener(new CheckUpdateListener(this));
            UmengUpdateAgent.forceUpdate(this);
        } else if (view.getId() == R.id.setting_tv_test) {
            // Items dialog listing three environment names; EnvSelectListener is given the
            // activity.
            CommonDialog mDialog = new CommonDialog.Builder(this)
                    .setMode(CommonDialog.DialogMode.MODE_ITEMS)
                    .setButtons(new String[]{"TEST", "BETA", "ONLINE"})
                    .setListener(new EnvSelectListener(this))
                    .build();
            mDialog.show(getSupportFragmentManager(), TAG);
        } else if (view.getId() == R.id.setting_tv_test_device) {
            // Any exception while building the device-info dialog is logged and reported with a
            // toast.
            try {
                String jsonResult = getDeviceInfo(this);
                CommonDialog mAlertDialog = new CommonDialog.Builder(this)
                        .setMode(CommonDialog.DialogMode.MODE_TEXT_MESSAGE)
                        .setButtons(new String[]{getString(R.string.ok)})
                        .setListener(new DeviceInfoDialogListener(this))
                        .setMessage("" + jsonResult).setTitle("设备信息").build();
                mAlertDialog.show(getSupportFragmentManager(), TAG);
            } catch (Exception e) {
                Log.e(TAG, "catch exception when get device info");
                ToastHelper.showText(this, "获取设备信息错误");
            }
        } else if (view.getId() == R.id.setting_org_telephone_rl) {
            OrgTelephoneActivity.start(this);
        } else if (view.getId() == R.id.setting_org_pay_password_rl) {
            OrgPayPasswordActivity.start(this);
        } else if (view.getId() == R.id.setting_rl_modify_password) {
            // The password change is routed through an action name instead of starting an activity
            // directly.
            ActionRouter.getInstance().dispatch(this, "action_modify_password", "action_modify_password", null);
        }
    }

    /**
     * Builds a JSON string with "mac" and "device_id". The device id falls back to the MAC address
     * when the telephony id is empty, and then to ANDROID_ID when that is also empty. Any
     * exception is printed, and the method returns null.
     */
    public String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Hides the new-version dot when a NewVersionCheckedEvent is delivered; the null check covers
     * delivery before the view has been looked up.
     */
    public void onEventMainThread(NewVersionCheckedEvent event) {
        if (newVersionDot != null) {
            newVersionDot.setVisibility(View.GONE);
        }
    }
}
