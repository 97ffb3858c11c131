package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * Session of the IM module: the app context, the signed-in IM user (set by IMManager on login,
 * null after logout) and the chat that is open. ImLiveSdkManager is the same session under
 * another name.
 */
public class AccountSession {

    /**
     * Version of the IM data the app runs with; ImService stores it in its preferences.
     */
    private static final float IM_VERSION = 1.0f;

    private Context context;
    private volatile TXIMUser user;
    private long chatTargetId = -1L;
    private int chatTargetType = -1;

    AccountSession() {
    }

    public static AccountSession getInstance() {
        return ImLiveSdkManager.getInstance();
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : AppContextHolder.getInstance().getAppContext();
    }

    public void setUser(TXIMUser user) {
        this.user = user;
    }

    public TXIMUser getUser() {
        return user;
    }

    public TXIMUser getUserAccount() {
        return user;
    }

    public TXIMUser getCurrentAccount() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public long getUserId() {
        return user == null ? 0L : user.getUserId();
    }

    public int getUserType() {
        return user == null ? 0 : user.getUserType();
    }

    public float getVersion() {
        return IM_VERSION;
    }

    public void setChatTarget(long peerId, int peerType) {
        this.chatTargetId = peerId;
        this.chatTargetType = peerType;
    }

    /**
     * The IM websocket address of the current environment.
     */
    public String getWsBaseUrl() {
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_DEV:
                return "ws://dev-im.orgapp.example/ws";
            case TYPE_TEST:
                return "ws://test-im.orgapp.example/ws";
            case TYPE_BETA:
                return "wss://beta-im.orgapp.example/ws";
            default:
                return "wss://im.orgapp.example/ws";
        }
    }
}
