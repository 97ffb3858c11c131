package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files: a directory per kind ("Logs", "Music", "Pictures"...) under the
 * app's external files directory (its internal files directory when there is no external
 * storage), the public directories of external storage, and small file operations.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The directory of that kind, created when missing; null when it cannot be made.
     */
    public static File getDir(Context context, String type) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        if (base == null) {
            return null;
        }
        File dir = type == null ? base : new File(base, type);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getStorageDir(Context context, String type) {
        return getDir(context, type);
    }

    /**
     * The file of that name in the directory of that kind; with create, an empty file is made
     * when it does not exist.
     */
    public static File getFile(Context context, String type, String name, boolean create) {
        File dir = getDir(context, type);
        return dir == null ? null : file(new File(dir, name), create);
    }

    public static File getStorageFile(Context context, String type, String name, boolean create) {
        return getFile(context, type, name, create);
    }

    public static File createFile(Context context, String type, String name, boolean create) {
        return getFile(context, type, name, create);
    }

    /**
     * A file in a public directory of external storage (Environment.DIRECTORY_*); the app's own
     * directory of that kind when external storage is not there.
     */
    public static File getPublicFile(Context context, String publicType, String name, boolean create) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStoragePublicDirectory(publicType);
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                return file(new File(dir, name), create);
            }
        }
        return getFile(context, publicType, name, create);
    }

    public static File getExternalFile(String name, boolean create) {
        return file(new File(Environment.getExternalStorageDirectory(), name), create);
    }

    public static File getExternalMoviesFile(String name, boolean create) {
        return externalPublic(Environment.DIRECTORY_MOVIES, name, create);
    }

    public static File getExternalDocumentFile(String name, boolean create) {
        return externalPublic(Environment.DIRECTORY_DOCUMENTS, name, create);
    }

    private static File externalPublic(String type, String name, boolean create) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file(new File(dir, name), create);
    }

    private static File file(File file, boolean create) {
        if (create && !file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                ChunkedLogger.error("TXStorageUtils", "create file error, e:" + e.getLocalizedMessage());
            }
        }
        return file;
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * An existing regular file with some content.
     */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isFileReady(File file) {
        return isValidFile(file);
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean copyFile(File from, File to) {
        if (!isValidFile(from) || to == null) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            ChunkedLogger.error("TXStorageUtils", "copy file error, e:" + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Renames the file, or copies and deletes it when a rename is not possible.
     */
    public static boolean move(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        File temp = new File(to.getPath() + ".tmp");
        boolean copied = copyFile(from, temp);
        if (copied) {
            if (to.exists()) {
                to.delete();
            }
            copied = temp.renameTo(to);
        }
        if (copied) {
            from.delete();
        } else {
            temp.delete();
        }
        return copied;
    }
}
