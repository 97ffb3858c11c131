/*
 * Front end for FileLogger that gates each level by a bit flag, caps messages at 10000 characters
 * and splits long ones into several log calls. Each level method turns a null message into "null",
 * truncates it, then looks for the first '{' at or after index 3000. If there is one, it logs the
 * part before it and recurses on the rest; otherwise it logs the remainder whole. A message is
 * emitted only if both this class's flag and FileLogger's own level gate allow it.
 */
package unnamed;

import java.io.File;

public class ChunkedLogger {

    private static final String TAG = "TXLOG";

    /**
     * Bits are 0x1 trace, 0x2 debug, 0x4 info, 0x8 warn and 0x10 error; 0x1f turns on all five.
     */
    private static final int ALL = 0x1f;

    private static int flags = ALL;

    private static boolean traceEnabled = (flags & 0x1) > 0;
    private static boolean debugEnabled = (flags & 0x2) > 0;
    private static boolean infoEnabled = (flags & 0x4) > 0;
    private static boolean warnEnabled = (flags & 0x8) > 0;
    private static boolean errorEnabled = (flags & 0x10) > 0;

    private static final int MAX_SIZE = 10000;
    private static final int SIZE_STEP = 3000;

    public static void init(File logFilePath, boolean enabled) {
        FileLogger.tag = TAG;
        FileLogger.traceEnabled = traceEnabled;
        FileLogger.debugEnabled = debugEnabled;
        FileLogger.infoEnabled = infoEnabled;
        FileLogger.warnEnabled = warnEnabled;
        FileLogger.errorEnabled = errorEnabled;

        // FileLogger.init calls setEnabled, which resets FileLogger's five flags from enabled
        // alone, replacing the values copied just above.
        FileLogger.init(TAG, enabled, logFilePath);
    }

    // Long messages are split at the first '{' at or after the given index
    public static int findBrace(String msg, Integer length_segment) {
        // String.indexOf returns -1 when no brace follows or the index is past the end, which is
        // what ends the recursion in the callers.
        int p = msg.indexOf("{", length_segment);

        return p;
    }

    public static void setFlags(int _flags, boolean enabled) {
        // For example, 0x12 turns on debug (0x2) and error (0x10) only, while FileLogger is
        // switched fully on or off by enabled, apart from these bits.
        flags = _flags;
        traceEnabled = (flags & 0x1) > 0;
        debugEnabled = (flags & 0x2) > 0;
        infoEnabled = (flags & 0x4) > 0;
        warnEnabled = (flags & 0x8) > 0;
        errorEnabled = (flags & 0x10) > 0;

        FileLogger.setEnabled(enabled);

        return;
    }

    public static void trace(String tag, String m) {
        if (traceEnabled) {
            if (null == m) {
                m = "null";
            }

            // Truncation comes first, so the recursion works on at most 10000 characters.
            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            // Example: a 5000-character message whose first brace at or after 3000 sits at index
            // 3200 is logged as characters 0 to 3199. The 1800-character rest has no index 3000
            // and is logged whole. Each piece after the first starts with '{'.
            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.verbose(tag, m.substring(0, p));
                // The recursion re-checks the flag and restarts the 3000-character search from the
                // start of the new piece.
                trace(tag, m.substring(p));
            }
            else {
                FileLogger.verbose(tag, m);
            }

        }

        return;
    }

    public static void debug(String tag, String m, Throwable t) {
        if (debugEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.debug(tag, m.substring(0, p), t);
                // The throwable is passed with every piece, so FileLogger repeats its stack trace
                // for each one.
                debug(tag, m.substring(p), t);
            }
            else {
                FileLogger.debug(tag, m, t);
            }

        }

        return;
    }

    public static void debug(String m) {
        if (debugEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                // The tagless forms log under FileLogger.tag, which init sets to TXLOG.
                FileLogger.debug(m.substring(0, p));
                debug(m.substring(p));
            }
            else {
                FileLogger.debug(m);
            }

        }

        return;
    }

    public static void error(String m) {
        if (errorEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.error(m.substring(0, p));
                error(m.substring(p));
            }
            else {
                FileLogger.error(m);
            }

        }

        return;
    }

    public static void error(String tag, String m) {
        if (errorEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.error(tag, m.substring(0, p));
                error(tag, m.substring(p));
            }
            else {
                FileLogger.error(tag, m);
            }

        }

        return;
    }

    public static void debug(String tag, String m) {
        if (debugEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.debug(tag, m.substring(0, p));
                debug(tag, m.substring(p));
            }
            else {
                FileLogger.debug(tag, m);
            }
        }

        return;
    }

    public static void info(String m) {
        if (infoEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.info(m.substring(0, p));
                info(m.substring(p));
            }
            else {
                FileLogger.info(m);
            }
        }

        return;
    }

    public static void info(String tag, String m) {
        if (infoEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.info(tag, m.substring(0, p));
                info(tag, m.substring(p));
            }
            else {
                FileLogger.info(tag, m);
            }
        }

        return;
    }

    public static void warn(String tag, String m) {
        if (warnEnabled) {
            if (null == m) {
                m = "null";
            }

            if (m.length() > MAX_SIZE) {
                m = m.substring(0, MAX_SIZE);
            }

            int p = findBrace(m, SIZE_STEP);
            if (p != -1) {
                FileLogger.warn(tag, m.substring(0, p));
                warn(tag, m.substring(p));
            }
            else {
                FileLogger.warn(tag, m);
            }
        }

        return;
    }
}
