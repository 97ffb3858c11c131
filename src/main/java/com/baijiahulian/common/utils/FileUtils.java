package com.baijiahulian.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储目录选择
 */
public class FileUtils {

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 优先外部存储的缓存目录，不可用时用内部缓存目录
     */
    public static String tryGetGoodDiskCacheDir(Context context) {
        File dir = null;
        if (isExitsSdcard()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String tryGetGoodDiskFilesDir(Context context) {
        File dir = null;
        if (isExitsSdcard()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 外部存储和数据分区中可用空间较大者的根路径
     */
    public static String getLargeSDCardPath() {
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!isExitsSdcard()) {
            return Environment.getDataDirectory().getAbsolutePath();
        }
        try {
            long externalFree = new StatFs(external).getAvailableBytes();
            long dataFree = new StatFs(Environment.getDataDirectory().getAbsolutePath()).getAvailableBytes();
            if (dataFree > externalFree) {
                return Environment.getDataDirectory().getAbsolutePath();
            }
        } catch (IllegalArgumentException e) {
            // keep external storage
        }
        return external;
    }

    /**
     * @return 目录，创建失败时返回 null
     */
    public static File createDirIfNotExists(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        if (dir.exists()) {
            return dir.isDirectory() ? dir : null;
        }
        return dir.mkdirs() ? dir : null;
    }
}
