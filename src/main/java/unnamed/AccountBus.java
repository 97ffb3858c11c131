package unnamed;

import android.content.Context;

/**
 * The account part's bus: its settings screens, the code scanner, and the experience and pay
 * password checks. AccountBusImpl is registered for it through Dispatcher; AccountBusProxy wraps
 * it for ServiceManager.
 */
public interface AccountBus {

    void openScanIt(Context context);

    void openLoginPasswordSetting(Context context);

    void openPayPasswordSetting(Context context);

    void getExperienceExtraInfo(AccountListener accountListener);

    void checkPayPasswordExist(SessionListener sessionListener);

    // The lifecycle and listener steps below need nothing from an implementation that keeps no
    // state of its own, such as AccountBusImpl.

    default void onStart(Context context) {
    }

    default void onStop(Context context) {
    }

    default void onDestroy(Context context) {
    }

    default void setAccountListener(AccountListener accountListener) {
    }

    default void setSessionListener(SessionListener sessionListener) {
    }

    /**
     * Receives the experience account's state.
     */
    interface AccountListener {

        void onExperienceInfo(boolean isExpired, int useCount);
    }

    /**
     * Receives whether a pay password is set.
     */
    interface SessionListener {

        void onSuccess(boolean exist);

        void onFailure(long code, String msg);
    }
}
