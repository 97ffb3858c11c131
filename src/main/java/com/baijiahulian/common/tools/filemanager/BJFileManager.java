package com.baijiahulian.common.tools.filemanager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 应用文件目录：优先外部存储上的应用目录，不可用时用内部目录
 */
public class BJFileManager {

    private static volatile BJFileManager instance;

    private final Context context;

    private BJFileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BJFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BJFileManager.class) {
                if (instance == null) {
                    instance = new BJFileManager(context);
                }
            }
        }
        return instance;
    }

    private File rootDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * 应用目录下的文件，父目录不存在时创建
     *
     * @param relativePath 相对路径，如 "image/1.jpg"
     */
    public File getFile(String relativePath) throws IOException {
        File file = new File(rootDir(), relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return file;
    }

    /**
     * 拍照输出目录
     */
    public File getOutputMediaFile() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
