/*
 * Forwards every AccountBus call to a wrapped implementation. When no implementation was supplied,
 * the call is dropped and a debug line is logged instead. Callers can therefore invoke lifecycle,
 * listener and navigation methods without checking for an implementation first. No method returns
 * a value, so a missing implementation only means the call has no effect.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class AccountBusProxy implements AccountBus {

    /**
     * May be null. Only the constructor assigns it, so a proxy built with null stays inert for its
     * whole life.
     */
    private AccountBus accountBusImpl;

    public AccountBusProxy(AccountBus accountBusImpl) {
        this.accountBusImpl = accountBusImpl;
    }

    @Override
    public void onStart(Context context) {
        if (!isImplNull()) {
            accountBusImpl.onStart(context);
        }
    }

    @Override
    public void onStop(Context context) {
        if (!isImplNull()) {
            accountBusImpl.onStop(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (!isImplNull()) {
            accountBusImpl.onDestroy(context);
        }
    }

    @Override
    public void setAccountListener(AccountListener accountListener) {
        if (!isImplNull()) {
            accountBusImpl.setAccountListener(accountListener);
        }
    }


    @Override
    public void setSessionListener(SessionListener sessionListener) {
        if (!isImplNull()) {
            accountBusImpl.setSessionListener(sessionListener);
        }
    }

    @Override
    public void openScanIt(Context context) {
        if (!isImplNull()) {
            accountBusImpl.openScanIt(context);
        }
    }

    @Override
    public void openLoginPasswordSetting(Context context) {
        if (!isImplNull()) {
            accountBusImpl.openLoginPasswordSetting(context);
        }
    }

    @Override
    public void openPayPasswordSetting(Context context) {
        if (!isImplNull()) {
            accountBusImpl.openPayPasswordSetting(context);
        }
    }

    @Override
    public void getExperienceExtraInfo(AccountListener accountListener) {
        if (!isImplNull()) {
            accountBusImpl.getExperienceExtraInfo(accountListener);
        }
    }

    @Override
    public void checkPayPasswordExist(SessionListener sessionListener) {
        if (!isImplNull()) {
            accountBusImpl.checkPayPasswordExist(sessionListener);
        }
    }

    /**
     * Shared guard run by every forwarding method. It returns true and logs under the fixed tag
     * when there is no implementation. In that case listeners passed through the proxy are quietly
     * not registered anywhere.
     */
    private boolean isImplNull() {
        if (accountBusImpl == null) {
            Log.d("TXBusAccountProxy", "TXBusAccountProxy accountBusImpl is null");
            return true;
        }
        return false;
    }
}
