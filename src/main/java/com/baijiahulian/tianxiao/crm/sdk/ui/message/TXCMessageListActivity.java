/*
 * Hosts the message list fragment under a header title. For accounts with permission 105L it also
 * shows a status icon in the menu. The icon's state comes from assignStatus, which is loaded from
 * IMManager and can be switched through a two-button dialog. On first use, a one-time hint dialog
 * is shown, tracked by a shared-preferences flag.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMAssignModel;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.HintDialogFragment;
import unnamed.ImBaseDataService;
import unnamed.IMManager;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.MessageListFragment;
import unnamed.ToastHelper;

public class TXCMessageListActivity extends BaseActivity {

    private static final String TAG = TXCMessageListActivity.class.getSimpleName();

    private Fragment contentFragment;
    private HintDialogFragment loginHelper;
    /**
     * The status code shown in the menu. 1 selects the online icon and any other value selects the
     * offline icon. Both the server load and buildStatusMenuItem write to it.
     */
    private int assignStatus = 1;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_message_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getString(R.string.txc_activity_message_list_title));
        // The status menu and the status load happen only with permission 105L. Without it, the
        // screen shows just the fragment.
        if (AccountManager.getInstance().hasPermission(105L)) {
            // The item is built with create set to true, because the menu does not exist yet and
            // must not be updated before setMenu installs it.
            setMenu(new MenuItem[] { buildStatusMenuItem(assignStatus, true) }, new MenuClickListener() {
                @Override
                public void onMenuClick(int id, Object data) {
                    switch (id) {
                    case 0:
                        DialogBuilder.createDialog(TXCMessageListActivity.this, null,
                                getString(R.string.txc_window_message_status_menu_title),
                                getString(R.string.txc_window_message_status_menu_assign), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        // The server is only called when the chosen status differs
                                        // from the current one. Picking the current status just
                                        // closes the dialog.
                                        if (assignStatus != 1) {
                                            changeAssignStatus(1);
                                        }
                                    }
                                }, getString(R.string.txc_window_message_status_menu_no_assign), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        if (assignStatus != 0) {
                                            changeAssignStatus(0);
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                    }
                }
            });
            IMManager.getInstance().loadAssignments(new ImBaseDataService.ImModelCallback<TXIMAssignModel>() {

                @Override
                public void onModel(ApiResult result, TXIMAssignModel data, Object extra) {
                    // Result codes 0 and 1012020018L are both accepted as carrying a usable
                    // status. Any other code is only logged, and the icon stays as it is.
                    if (result.code == 1012020018L
                            || result.code == 0L) {
                        if (assignStatus != data.assignStatus) {
                            assignStatus = data.assignStatus;
                            // The server value is applied only when it differs. Passing create as
                            // false replaces the existing menu item with the matching icon.
                            buildStatusMenuItem(assignStatus, false);
                        }
                    } else {
                        ChunkedLogger.debug(TAG, "getAssignStatus fail");
                    }
                }
            });
        }

        // After the activity is recreated, the fragment kept by the FragmentManager is found by
        // TAG and reused. A second copy is not added to the container.
        contentFragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (contentFragment == null) {
            contentFragment = new MessageListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.txc_activity_message_list_fl, contentFragment, TAG)
                    .commitAllowingStateLoss();
        }
        showFirstLoginHint();
    }

    private void showFirstLoginHint() {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        // The flag is written before the hint is shown, so the hint appears at most once per
        // install, even if the dialog is never seen.
        if (!spUtil.getBooleanValue("login_times", false)) {
            spUtil.putBoolean("login_times", true);
            loginHelper = HintDialogFragment.newInstance();
            loginHelper.showHint(this);
        }
    }

    /**
     * Sets assignStatus and builds the menu item with id 0 that the click handler switches on. For
     * example, status 0 with create false picks the offline icon and calls updateMenuItem(0,
     * item). Create true only returns the item.
     */
    private MenuItem buildStatusMenuItem(int status, boolean create) {
        assignStatus = status;
        MenuItem item = new MenuItem();
        item.id = 0;
        item.text = "";
        item.gravity = 2;
        if (status == 1) {
            item.iconResId = R.drawable.txc_ic_message_online;
        } else {
            item.iconResId = R.drawable.txc_ic_message_offline;
        }
        if (!create) {
            updateMenuItem(0, item);
        }
        return item;
    }

    /**
     * Shows a loading dialog while the new status is sent. The callback touches the UI only while
     * the activity is still active. On code 0 the icon and assignStatus change to the requested
     * status. Any other code shows the server message, and assignStatus keeps its old value.
     */
    private void changeAssignStatus(final int status) {
        LoadingDialog.show(this, getString(R.string.txc_message_change_assign_status));
        IMManager.getInstance().setAssignStatus(status, new ImBaseDataService.ImCallback() {
            @Override
            public void onResult(ApiResult result, Object extra) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (result.code == 0) {
                        buildStatusMenuItem(status, false);
                    } else {
                        ToastHelper.showText(TXCMessageListActivity.this, result.message);
                    }
                }
            }
        });
    }
}
