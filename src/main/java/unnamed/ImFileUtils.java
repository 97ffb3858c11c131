/*
 * Helpers for IM storage: locale-fixed number parsing and formatting, a sort key derived from the
 * latest stored message id, file-name trimming, and copying two IM databases into log files.
 * buildSortKey chains parseDouble and format, so a missing or unparseable id still yields a key,
 * built from zero.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.common.utils.IOUtils;
import com.baijiahulian.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImFileUtils {

    // stored key plus 0.001, formatted as a zero-padded decimal
    public static String buildSortKey(ImDatabaseManager database) {
        // Example: a latest id of "12.5" gives 12.501, padded to width 15 as "00000000012.501". A
        // null, empty or unparseable id gives "00000000000.001".
        return format("%015.3f", parseDouble(database.getMessageDao().getLatestMsgId()) + .001d);
    }

    public static double parseDouble(String number) {
        double result = 0;
        // Null or empty input returns 0 without parsing. Unparseable text prints the stack trace
        // and also returns 0.
        if (!StringUtils.isEmpty(number)) {
            try {
                result = Double.valueOf(number);
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Return the name of file without file extension
     */
    public static String fileNameWithoutExtension(String url) {
        // For ".../a/photo.jpg" this returns "photo". If there is no '.', or the last '.' comes
        // before the last '/', substring throws StringIndexOutOfBoundsException.
        return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
    }

    public static String format(String format, Object... args) {
        // Locale.CHINESE pins the formatting, so output does not vary with the device locale.
        return String.format(Locale.CHINESE, format, args);
    }

    public static void exportDatabases(Context context) {
        File old = context.getDatabasePath("tx-im-db");


        // Each database copy has its own try block, so an IOException while copying the first
        // still lets the second copy run.
        try {
            File localPath = StorageUtils.getFile(context, "Logs", "tx_im.db", true);
            if (localPath == null) {
                return;
            }
            FileOutputStream os = new FileOutputStream(localPath);
            try {
                // The input is opened inside the output's try, so the output stream is closed even
                // when opening the database file fails.
                FileInputStream is = new FileInputStream(old);
                try {
                    IOUtils.copyStream(is, os);
                } finally {
                    is.close();
                }
            } finally {
                os.close();
            }
        } catch (IOException exp) {
            exp.printStackTrace();
        }


        old = context.getDatabasePath("tx-im-info-db");
        try {
            File localPath = StorageUtils.getFile(context, "Logs", "tx_im_info.db", true);
            if (localPath == null) {
                return;
            }
            FileOutputStream os = new FileOutputStream(localPath);
            try {
                FileInputStream is = new FileInputStream(old);
                try {
                    IOUtils.copyStream(is, os);
                } finally {
                    is.close();
                }
            } finally {
                os.close();
            }
        } catch (IOException exp) {
            exp.printStackTrace();
        }
    }
}
