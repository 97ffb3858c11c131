package unnamed;

import android.util.Log;

/**
 * Writes a caught exception of the hermes kit to the log, under the class it happened in.
 */
public class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Class<?> source, Throwable e) {
        String tag = source == null ? "hermes" : source.getSimpleName();
        ChunkedLogger.error(tag, e == null ? "null" : Log.getStackTraceString(e));
    }
}
