/*
 * Connects account events to the app event bus. A lazily created single instance registers a
 * person-module handler in init and subscribes itself to account and user-info changes. The auth,
 * user-info and org-info callbacks each post a matching event, while login and logout do nothing.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.event.EventUtils;

public class PersonEventDispatcher implements AppLifecycleListener, AccountManager.AccountListener, AccountManager.UserInfoListener {
    private Context context;
    private static PersonEventDispatcher instance;
    private static final String TAG = PersonEventDispatcher.class.getSimpleName();

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static AppLifecycleListener getInstance(Context context) {
        if (instance == null) {
            instance = new PersonEventDispatcher(context);
        }
        return instance;
    }

    private PersonEventDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        Dispatcher.register(new PersonModuleHandler());
        AccountManager.getInstance().addAccountListener((AccountManager.AccountListener) this);
        AccountManager.getInstance().addInfoListener((AccountManager.UserInfoListener) this);
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onAuthChanged() {
        EventUtils.postEvent(new AuthChangedEvent());
    }

    @Override
    public void onLogout(int errCode) {

    }

    @Override
    public void onUserInfoChanged() {
        EventUtils.postEvent(new UserInfoChangedEvent());
    }

    @Override
    public void onOrgInfoChanged() {
        EventUtils.postEvent(new OrgInfoChangedEvent());
    }
}
