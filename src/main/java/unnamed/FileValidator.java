package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baijiahulian.common.utils.IOUtils;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片/文件的保存与下载，以及选图结果的尺寸补全。耗时操作在后台线程，回调在主线程，code 为 0 表示成功。
 */
public class FileValidator {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static ApiError success() {
        return new ApiError(0, "");
    }

    private static ApiError failure(String message) {
        return new ApiError(-1, message);
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * 把图片存入系统相册，name 作为标题
     */
    public static void saveImage(final Context context, final Bitmap bitmap, final String name,
                                 final ServiceDataHelper.DataBackCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String uri = insert(appContext, bitmap, name);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataBack(uri != null ? success() : failure("保存图片失败"), uri);
                        }
                    }
                });
            }
        }).start();
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String name,
                                  ServiceDataHelper.DataBackCallback callback) {
        saveImage(context, bitmap, name, callback);
    }

    /**
     * 下载网络图片并存入系统相册
     */
    public static void saveImageToAlbum(Context context, final String url, final ApiCallbacks.DataCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = null;
                try {
                    byte[] bytes = fetch(url);
                    Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        uri = insert(appContext, bitmap, StringUtils.toMD5(url));
                    }
                } catch (IOException e) {
                    uri = null;
                }
                final String result = uri;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataBack(result != null ? success() : failure("保存图片失败"), result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载文件到系统下载目录，结果为文件路径
     */
    public static void download(Context context, final String url, final ServiceDataHelper.DataBackCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                String error = "下载失败";
                if (!TextUtils.isEmpty(url)) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (dir != null && (dir.exists() || dir.mkdirs())) {
                        String name = url.substring(url.lastIndexOf('/') + 1);
                        int query = name.indexOf('?');
                        if (query >= 0) {
                            name = name.substring(0, query);
                        }
                        if (TextUtils.isEmpty(name)) {
                            name = StringUtils.toMD5(url);
                        }
                        File file = new File(dir, name);
                        try {
                            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
                            try {
                            ResponseBody body = response.body();
                            if (response.isSuccessful() && body != null) {
                                InputStream in = body.byteStream();
                                OutputStream out = new FileOutputStream(file);
                                try {
                                    IOUtils.copyStream(in, out);
                                } finally {
                                    in.close();
                                    out.close();
                                }
                                path = file.getAbsolutePath();
                            }
                            } finally {
                                response.close();
                            }
                        } catch (IOException | IllegalArgumentException e) {
                            path = null;
                        }
                    }
                }
                final String result = path;
                final String message = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataBack(result != null ? success() : failure(message), result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 选图结果缺宽高时从文件头读出
     */
    public static void validate(TXImageModel model) {
        if (model == null || TextUtils.isEmpty(model.getFilePath())) {
            return;
        }
        if (model.getWidth() > 0 && model.getHeight() > 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(model.getFilePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            model.setWidth(options.outWidth);
            model.setHeight(options.outHeight);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                return response.isSuccessful() && body != null ? body.bytes() : null;
            } finally {
                response.close();
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String insert(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        String title = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
