/*
 * Stand-in for the device's media store (the "media" content provider) where the host has none,
 * as under Robolectric: register it for the authority "media" (Robolectric.setupContentProvider).
 * Its images are the image files (jpg, jpeg, png, gif, webp) in the external storage and its
 * public Pictures and DCIM folders, which a run puts there: a query of MediaStore.Images lists
 * them newest first with their _id, _data, bucket (folder) id and name, date added, name, type
 * and size, optionally for one "bucket_id=?"; an insert names a file the app saved itself (_data), or makes a new file under
 * Pictures that openFile then writes (MediaStore.Images.Media.insertImage).
 */
package com.baijiahulian.stub.server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreStandIn extends ContentProvider {

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<Long, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> images = new ArrayList<>();
        for (File folder : new File[]{Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}) {
            collect(folder, images);
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String bucket = selection != null && selection.contains(MediaStore.Images.Media.BUCKET_ID) && selectionArgs != null
                ? selectionArgs[0] : null;
        long only = uri.getPathSegments().size() > 3 ? ContentUris.parseId(uri) : -1;
        for (File file : images) {
            long id = idOf(file);
            if (bucket != null && !bucket.equals(bucketId(file)) || only >= 0 && only != id) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(columns[i], file, id);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private Object value(String column, File file, long id) {
        switch (column) {
            case MediaStore.Images.Media._ID:
                return id;
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.BUCKET_ID:
                return bucketId(file);
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Images.Media.DATE_ADDED:
            case MediaStore.Images.Media.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.Images.Media.DATE_TAKEN:
                return file.lastModified();
            case MediaStore.Images.Media.DISPLAY_NAME:
            case MediaStore.Images.Media.TITLE:
                return file.getName();
            case MediaStore.Images.Media.MIME_TYPE:
                return mimeType(file);
            case MediaStore.Images.Media.SIZE:
                return file.length();
            case MediaStore.Images.Media.WIDTH:
            case MediaStore.Images.Media.HEIGHT: {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                return column.equals(MediaStore.Images.Media.WIDTH) ? options.outWidth : options.outHeight;
            }
            default:
                return null;
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (values != null && values.getAsString(MediaStore.Images.Media.DATA) != null) {
            // A file the app has written itself joins the gallery as it is.
            File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
            return file.isFile() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(file)) : null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        String name = values != null && values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) != null
                ? values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)
                : System.currentTimeMillis() + ".jpg";
        if (!name.contains(".")) {
            name += ".jpg";
        }
        File file = new File(folder, name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(file));
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(ContentUris.parseId(uri));
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = files.remove(ContentUris.parseId(uri));
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return files.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        File file = files.get(ContentUris.parseId(uri));
        return file == null ? null : mimeType(file);
    }

    private long idOf(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
            files.put(id, file);
        }
        return id;
    }

    private static String bucketId(File file) {
        return String.valueOf(file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static void collect(File folder, List<File> into) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, into);
            } else if (child.length() > 0 && !into.contains(child) && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp"))) {
                into.add(child);
            }
        }
    }
}
