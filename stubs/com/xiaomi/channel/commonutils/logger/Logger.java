// Stand-in for the Xiaomi push SDK: Logger, where an app sets the sink for the SDK's log output.
// The stand-in keeps the sink; having no SDK behind it, it writes nothing to it.
package com.xiaomi.channel.commonutils.logger;

import android.content.Context;

public class Logger {

    private static LoggerInterface logger;

    private Logger() {
    }

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }
}
