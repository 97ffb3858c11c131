package com.baijiahulian.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码、缩放、合成与保存
 */
public class ImageUtils {

    public static class PicSize {
        public int width;
        public int height;
    }

    /**
     * 只读图片头得到宽高，读不到时返回 null
     */
    public static PicSize getPicSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        PicSize size = new PicSize();
        size.width = options.outWidth;
        size.height = options.outHeight;
        return size;
    }

    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        } else if (width > 0) {
            while (srcWidth / (sample * 2) >= width) {
                sample *= 2;
            }
        } else if (height > 0) {
            while (srcHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * 按目标宽高解码文件；某一边为 0 时按另一边等比缩放
     */
    public static Bitmap getThumbnail(String path, int width, int height) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return getThumbnail(bitmap, width, height);
    }

    public static Bitmap getThumbnail(Context context, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            return getThumbnail(bitmap, width, height);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 缩放到目标宽高；某一边为 0 时按另一边等比缩放，不放大
     */
    public static Bitmap getThumbnail(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int dstWidth = width;
        int dstHeight = height;
        if (dstWidth <= 0 && dstHeight <= 0) {
            return bitmap;
        }
        if (dstWidth <= 0) {
            dstWidth = srcWidth * dstHeight / srcHeight;
        } else if (dstHeight <= 0) {
            dstHeight = srcHeight * dstWidth / srcWidth;
        }
        if (dstWidth >= srcWidth && dstHeight >= srcHeight) {
            return bitmap;
        }
        if (dstWidth <= 0 || dstHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    public static Bitmap getBitmapFromContent(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // not a media store uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * 把 logo 缩放到底图宽度的 1/5 画在底图中央，返回新图
     */
    public static Bitmap mergeBitmp(Bitmap background, Bitmap logo) {
        if (background == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            int logoWidth = background.getWidth() / 5;
            int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            int left = (background.getWidth() - logoWidth) / 2;
            int top = (background.getHeight() - logoHeight) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return result;
    }

    /**
     * 存入系统相册，返回图片 uri 字符串，失败返回 null
     */
    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        if (bitmap == null) {
            return null;
        }
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
    }

    /**
     * 以 JPEG 写入 path
     */
    public static boolean BitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
