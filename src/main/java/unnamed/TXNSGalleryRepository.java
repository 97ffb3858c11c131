package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos on the device for the net school photo picker, grouped by the folder they are in,
 * newest first. Loading runs off the main thread; the adapters registered here are refreshed on
 * the main thread when it is done.
 */
public class TXNSGalleryRepository {

    /**
     * A folder of photos.
     */
    public static class Folder {
        public final String name;
        public final List<TXNSPhotoModel> photos = new ArrayList<>();

        Folder(String name) {
            this.name = name;
        }
    }

    public interface PhotosListener {
        void onPhotosLoaded(List<Folder> folders);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PhotosListener> listeners = new ArrayList<>();
    private List<Folder> folders = new ArrayList<>();

    public synchronized void addListener(PhotosListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(PhotosListener listener) {
        listeners.remove(listener);
    }

    public List<Folder> getFolders() {
        return folders;
    }

    /**
     * Loads the photos; the callback, when it is a PhotosListener, hears the result after the
     * registered adapters.
     */
    public void loadPhotos(final Context context, final Object callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Folder> loaded = query(appContext);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        folders = loaded;
                        List<PhotosListener> current;
                        synchronized (TXNSGalleryRepository.this) {
                            current = new ArrayList<>(listeners);
                        }
                        for (PhotosListener listener : current) {
                            listener.onPhotosLoaded(loaded);
                        }
                        if (callback instanceof PhotosListener) {
                            ((PhotosListener) callback).onPhotosLoaded(loaded);
                        }
                    }
                });
            }
        }, "txns-gallery-load").start();
    }

    private static List<Folder> query(Context context) {
        Map<String, Folder> byFolder = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                String folderName = parent == null ? "" : parent.getName();
                String folderKey = parent == null ? "" : parent.getPath();
                Folder folder = byFolder.get(folderKey);
                if (folder == null) {
                    folder = new Folder(folderName);
                    byFolder.put(folderKey, folder);
                }
                TXNSPhotoModel photo = new TXNSPhotoModel();
                photo.id = cursor.getLong(0);
                photo.filePath = path;
                photo.width = cursor.getInt(2);
                photo.height = cursor.getInt(3);
                folder.photos.add(photo);
            }
        } catch (RuntimeException e) {
            ChunkedLogger.error("TXNSGalleryRepository", "query photos failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(byFolder.values());
    }
}
