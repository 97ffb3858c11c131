/*
 * Ties app start, login and user-change events to a reload of student status lists, consult class
 * lists and crm rules. Auth changes are passed on as a FeatureChangedEvent on the event bus.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.event.EventUtils;

/**
 * 会话刷新class 实现账号切换、登录等操作后的多模块刷新
 */

public class SessionRefreshHelper implements AppLifecycleListener, AccountManager.AccountListener {
    private static final String TAG = SessionRefreshHelper.class.getSimpleName();

    private static SessionRefreshHelper instance;
    private Context context;

    /**
     * Creates the single instance lazily. The context from the first call is kept and any later
     * context is ignored.
     */
    public static AppLifecycleListener getInstance(Context context) {
        if (instance == null) {
            instance = new SessionRefreshHelper(context);
        }
        return instance;
    }

    private SessionRefreshHelper(Context context) {
        this.context = context;
    }

    /**
     * 刷新所有
     */
    public void refreshAll() {
        //加载用户模块
        reloadUserModule();
        //加载其他模块的数据
        reloadOtherModule();
    }

    public void onEventMainThread(ChangeUserEvent changeUserEvent) {
        refreshAll();
    }

    private void reloadUserModule() {
        StudentRosterRepository groupMsgDS = DataServiceManager.getInstance().getGroupMsgService();
        if (groupMsgDS != null) {
            // Skipped when the data service manager holds no such service; the same holds for the
            // consult service below.
            groupMsgDS.getStudentStatusList((Object) context, null, (Object) null);
        }
    }

    private void reloadOtherModule() {
        CrmConsultService crmTodoDS = DataServiceManager.getInstance().getTodoService();
        if (crmTodoDS != null) {
            crmTodoDS.loadConsultClassList((Object) context, null, (Object) null);
        }
        Dispatcher.getInstance().getCrmBus().loadRule();
    }


    @Override
    public void init() {
        // The crm bus implementation is registered before refreshAll because reloadOtherModule
        // calls loadRule on the crm bus. Listeners are added only after the initial refresh, so
        // later refreshes come from login or user-change events.
        Dispatcher.register(new CrmBusImpl());
        if (AccountManager.getInstance().isLoggedIn()) {
            refreshAll();
        }
        AccountManager.getInstance().addAccountListener(this);
        EventUtils.registerEvent(this);
    }

    @Override
    public void onLogin() {
        refreshAll();
    }

    @Override
    public void onLogout(int code) {

    }

    @Override
    public void onAuthChanged() {
        EventUtils.postEvent(new FeatureChangedEvent());
    }
}
