package unnamed;

import android.content.Context;

/**
 * The net school part's bus. MiniWebsiteBus is registered for it through Dispatcher.
 */
public interface NetSchoolBus {

    void openMiniOfficialWebsite(Context context);
}
