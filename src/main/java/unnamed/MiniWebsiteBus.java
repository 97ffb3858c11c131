/*
 * Opens the mini official website screen from the given context; a null context is logged at debug
 * level and nothing is started.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.netschool.sdk.ui.TXNSMiniOfficialWebsiteActivity;

public class MiniWebsiteBus implements NetSchoolBus {

    @Override
    public void openMiniOfficialWebsite(Context context) {
        if (context == null) {
            ChunkedLogger.debug("TXNSBusImpl", "openMiniOfficialWebsite context == null");
            return;
        }

        TXNSMiniOfficialWebsiteActivity.start(context);
    }
}
