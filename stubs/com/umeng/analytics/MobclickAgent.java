// Stand-in for the Umeng analytics SDK: MobclickAgent. There is no analytics service behind the
// stand-in: events and the process-kill notice are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }
}
