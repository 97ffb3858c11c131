/*
 * Writes log messages to Android's Log and, once initialized, appends them to a text file under a
 * given directory through one background thread. All level gates come from one numeric level that
 * setEnabled sets to 5 (all on) or 0 (all off). Each level method logs to Log at once and queues a
 * task that formats a line in a shared StringBuilder, then writes and flushes it. Before init the
 * file part is skipped, and if the file cannot be opened, lines are dropped while Log still
 * receives them.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {

    private static ExecutorService executor;

    /**
     * Each flag holds when the level exceeds its threshold, from trace (above 4) down to error
     * (above 0).
     */
    public static int level = 5;

    public static boolean traceEnabled = level > 4;
    public static boolean debugEnabled = level > 3;
    public static boolean infoEnabled = level > 2;
    public static boolean warnEnabled = level > 1;
    public static boolean errorEnabled = level > 0;

    public static String tag = "Logger"; // Default

    private static BufferedWriter writer = null;
    private static StringBuilder buffer = null;

    private static boolean fileEnabled = true;

    public static void init(String tag, boolean enabled, File logFilePath) {
        FileLogger.tag = tag;

        setEnabled(enabled);

        // The executor, writer and buffer are each created only once, so a later init with another
        // path keeps writing to the first file.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        File logFile = prepareLogFile(logFilePath);
        if (null != logFile && null == writer) {
            try {
                // Opens in append mode with a 1024-character buffer; any failure leaves writer
                // null and file logging silent.
                writer = new BufferedWriter(new FileWriter(logFile, true), 1024); // append mode
            }
            catch (Exception e) {
            }
        }

        if (null == buffer) {
            buffer = new StringBuilder();
        }
    }

    public static void setEnabled(boolean enabled) {
        level = enabled ? 5 : 0;

        traceEnabled = level > 4;
        debugEnabled = level > 3;
        infoEnabled = level > 2;
        warnEnabled = level > 1;
        errorEnabled = level > 0;
    }

    public static void verbose(String tag, String msg) {
        if (traceEnabled) {
            // Null becomes an empty string for Log, while the file line, built with
            // StringBuilder.append, shows null.
            Log.v(tag, msg == null ? "" : msg);
            logToFile("V: ", tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg == null ? "" : msg);
            logToFile("D: ", tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg == null ? "" : msg, t);
            logToFile("D: ", tag, msg, t);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(tag, msg == null ? "" : msg);
            logToFile("D: ", tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg);
            logToFile("E: ", tag, msg);
        }
    }

    public static void error(String msg) {
        if (errorEnabled) {
            Log.e(tag, msg == null ? "" : msg);
            logToFile("E: ", tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg == null ? "" : msg);
            logToFile("I: ", tag, msg);
        }
    }

    public static void info(String msg) {
        if (infoEnabled) {
            Log.i(tag, msg == null ? "" : msg);
            logToFile("I: ", tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg == null ? "" : msg);
            logToFile("W: ", tag, msg);
        }
    }

    private static String stackTraceOf(Throwable t) {
        if (null != t) {

            Throwable cause = t;

            // Ignore network exception
            while (null != cause) {
                if (cause instanceof UnknownHostException) {
                    return "";
                }
                cause = cause.getCause();
            }

            StringWriter buf = new StringWriter();
            PrintWriter writer = new PrintWriter(buf);
            t.printStackTrace(writer);
            String stackTrace = buf.toString();

            return stackTrace;
        }

        return "";
    }

    private static void logToFile(final String prefix, final String tag, final String msg, final Throwable t) {
        // Needs init to have created the executor and buffer; otherwise nothing is written to
        // file.
        if (fileEnabled && null != executor && null != buffer) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The single-thread executor runs tasks one at a time in order, which lets
                    // each task reuse this one StringBuilder without locking.
                    final int length = buffer.length();
                    buffer.delete(0, length);
                    // The timestamp is taken when the task runs, not when the message was logged;
                    // a line reads prefix, yyyy-MM-dd|HH:mm:ss, two spaces, [tag], two spaces,
                    // msg, two spaces, then any stack trace.
                    buffer.append(prefix).append(formatTime(new Date()));
                    buffer.append("  ").append("[").append(tag).append("]").append("  ");
                    buffer.append(msg).append("  ");
                    buffer.append(stackTraceOf(t));
                    buffer.trimToSize();

                    final String line = buffer.toString();
                    writeLine(line);
                }
            });
        }
    }

    private static void logToFile(final String prefix, final String tag, final String msg) {
        logToFile(prefix, tag, msg, null);
    }

    private static String formatTime(Date date) {
        // A new SimpleDateFormat is built per call and used only on the executor thread.
        return new SimpleDateFormat("yyyy-MM-dd|HH:mm:ss", Locale.getDefault()).format(date);
    }

    private static void writeLine(String line) {
        if (null != writer) {
            try {
                writer.write(line + "\n");
                // Flushing after each line means the writer's buffer never carries entries across
                // calls.
                writer.flush();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the log file at a fixed relative path below logFilePath, creating it if absent, or
     * null when the directory or file cannot be made.
     */
    private static File prepareLogFile(File logFilePath) {
        File file = null;
        try {
            if (ensureLogDir(logFilePath)) {
                file = new File(logFilePath + "/examplecorp/exampleapp/exampleapp.txt");
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            file = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        file = null;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * True when the directory already exists or mkdirs succeeds; false on failure or exception.
     */
    private static boolean ensureLogDir(File logFilePath) {
        boolean result = true;
        try {
            File dir = new File(logFilePath, "/examplecorp/exampleapp/");
            if (!dir.exists() && !dir.mkdirs()) {
                result = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
