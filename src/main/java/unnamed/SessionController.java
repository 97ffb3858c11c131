/*
 * Reacts to app lifecycle and account events. init registers scheme and handler actions and
 * subscribes this object to account, user-info and event-bus notifications; start binds push when
 * logged in and hands user info to the crash handler. A login triggers IM login, while a logout or
 * a kicked-out event tears down the live room, push channels, IM session, notifications and badge,
 * and may reopen the login page. One shared instance is created lazily.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

public class SessionController implements AccountManager.UserInfoListener, AccountManager.AccountListener, AppLifecycleListener {
    private static final String TAG = SessionController.class.getSimpleName();
    private static SessionController instance = null;
    private Context context = null;

    private SessionController(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static AppLifecycleListener getInstance(Context context) {
        if (instance == null) {
            instance = new SessionController(context);
        }
        return instance;
    }

    @Override
    public void init() {
        SchemeRegisterManager.getInstance().registerSchemeActions();
        JockeyRegisterManager.getInstance().registerHandlers();
        AccountManager.getInstance().addAccountListener((AccountManager.AccountListener) this);
        AccountManager.getInstance().addInfoListener((AccountManager.UserInfoListener) this);
        // Registering with the event bus is what routes KickedOutEvent to onEventMainThread.
        EventUtils.registerEvent(this);
    }

    @Override
    public void start() {
        PushManager3.getInstance().bindWhenLoggedIn(context);
        CrashHandler.getInstance().setUserInfo();
    }

    @Override
    public void onAuthChanged() {
        EventUtils.postEvent(new RefreshEvent());
    }

    @Override
    public void onLogout(int errorCode) {
        logout(errorCode);
    }

    @Override
    public void onLogin() {
        //IM login
        TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
        // IM login is skipped when there is no account or its mobile is empty.
        if (account != null && !TextUtils.isEmpty(account.mobile)) {
            IMManager.getInstance().login(account.subId, account.type, account.role, account.nickName, account.subAvatarUrl, account.mobile);
        }
    }

    @Override
    public void onUserInfoChanged() {
        // The work page title is the org's short name, which only org info changes.
    }

    @Override
    public void onOrgInfoChanged() {
        EventUtils.postEvent(new TitleChangeEvent());
    }

    /**
     * Passes 0, which is not 1, so the login page is opened; the toast shows the event's message
     * or a default text when it is empty.
     */
    public void onEventMainThread(KickedOutEvent event) {
        logout(0);
        if (TextUtils.isEmpty(event.message)) {
            ToastHelper.showText(context, context.getString(R.string.tx_your_account_login_other_device));
        } else {
            ToastHelper.showText(context, event.message);
        }
    }


    /**
     * An errorCode of 1 tears everything down but skips opening the login page; any other value
     * opens it, and a successful login starts the main activity with 1.
     */
    public void logout(int errorCode) {

        LiveRoomManager.destroy();
        // 1.退出通道
        PushManager3.getInstance().unbindChannels(context);

        // 2.退出IM登录
        IMManager.getInstance().logout();

        // 3.退出即时通信
        PushManager3.getInstance().cancelAllNotifications(context);

        // Clears the app icon badge by setting its count to 0.
        AppBadgeHelper.setBadgeCount(context, null, 0);

        // 4.打开登录界面
        if (1 != errorCode) {
            CampusSwitchHelper.openLoginPage(context, null, new AccountCallback() {
                @Override
                public void onSuccess() {
                    TXMainActivity.start(context, 1);
                }
            });
        }
    }

}
