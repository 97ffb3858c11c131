package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Forwards every NetSchoolBus call to the wrapped net-school bus. When that is null, each call is
 * skipped and only logged, so callers need no null check of their own.
 */
public class DelegatingNetSchoolBus implements NetSchoolBus {

    private NetSchoolBus netSchoolBusImpl;

    public DelegatingNetSchoolBus(NetSchoolBus netSchoolBusImpl) {
        this.netSchoolBusImpl = netSchoolBusImpl;
    }

    @Override
    public void openMiniOfficialWebsite(Context context) {
        if (!isImplNull()) {
            netSchoolBusImpl.openMiniOfficialWebsite(context);
        }
    }

    /**
     * Logs at debug level on each skipped call.
     */
    private boolean isImplNull() {
        if (netSchoolBusImpl == null) {
            Log.d("TXBusNetSchoolProxy", "TXBusNetSchoolProxy netSchoolBusImpl is null");
            return true;
        }
        return false;
    }
}
