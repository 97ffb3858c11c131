package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from the network into the device's Pictures folder and the gallery. The
 * listener hears code 0 when it is saved, else a non-zero code with the reason, on the main
 * thread.
 */
public class ImageSaver {

    private ImageSaver() {
    }

    public static void save(Context context, final String url, final ApiCallbacks.DataListener listener) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result;
                File saved = null;
                try {
                    saved = download(appContext, url);
                    result = ApiResult.of(0L, "");
                } catch (IOException | RuntimeException e) {
                    result = ApiResult.of(-1L, "保存失败");
                }
                if (saved != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, saved.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    try {
                        appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (RuntimeException e) {
                        ChunkedLogger.error("ImageSaver", "gallery insert failed: " + e.getMessage());
                    }
                }
                final ApiResult finalResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDataBack(finalResult, url);
                        }
                    }
                });
            }
        }, "image-saver").start();
    }

    private static File download(Context context, String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty url");
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "tx_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            copy(new java.io.FileInputStream(uri.getPath()), file);
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("http " + connection.getResponseCode());
            }
            copy(connection.getInputStream(), file);
        } finally {
            connection.disconnect();
        }
        return file;
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException | RuntimeException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        } finally {
            out.close();
            in.close();
        }
    }
}
