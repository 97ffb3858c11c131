package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image picker's shared state and handlers: the picker config of the running pick, the image
 * loader and cropper registered at start-up, and the device's albums and images, read from the
 * MediaStore on a worker thread (pages of PAGE_SIZE images, newest first).
 */
public class HandlerRegistry {

    public static final String ALL_ALBUM_ID = "";
    private static final int PAGE_SIZE = 1000;

    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXImagePickerConfig config;
    private ImageLoader2 imageLoader;
    private ImageCropper imageCropper;

    private HandlerRegistry() {
    }

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ImageLoader2 imageLoader, ImageCropper imageCropper) {
        this.imageLoader = imageLoader;
        this.imageCropper = imageCropper;
    }

    public TXImagePickerConfig getConfig() {
        return config;
    }

    public TXImagePickerConfig getPickerConfig() {
        return config;
    }

    public void setConfig(TXImagePickerConfig config) {
        this.config = config;
    }

    public void loadImage(ImageView imageView, String path, int width, int height) {
        if (imageLoader != null) {
            imageLoader.loadImage(imageView, path, width, height);
        }
    }

    public void load(ImageView imageView, String path, int width, int height) {
        loadImage(imageView, path, width, height);
    }

    public void loadImage(ImageView imageView, String path, int width, int height, ImageLoadCallback callback) {
        if (imageLoader != null) {
            imageLoader.loadImageWithCallback(imageView, path, width, height, callback);
        }
    }

    public void cropImage(Activity activity, TXImagePickerCropperConfig cropperConfig, TXImageModel imageModel, int requestCode) {
        if (imageCropper != null) {
            imageCropper.startCrop(activity, cropperConfig, imageModel, requestCode);
        }
    }

    public TXImageModel parseCropResult(int resultCode, Intent data) {
        return imageCropper == null ? null : imageCropper.parseCropResult(resultCode, data);
    }

    private static ContentResolver resolver() {
        Context context = AppContextHolder.getInstance().getAppContext();
        return context == null ? null : context.getContentResolver();
    }

    /**
     * The albums (image folders) with their newest image as cover, the whole gallery first.
     */
    public void loadAlbums(final AlbumLoadListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final List<TXAlbumModel> albums = new ArrayList<>();
                ContentResolver resolver = resolver();
                Cursor cursor = resolver == null ? null : resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATA},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    Map<String, TXAlbumModel> byId = new LinkedHashMap<>();
                    Map<String, Integer> counts = new LinkedHashMap<>();
                    String allCover = null;
                    int total = 0;
                    try {
                        while (cursor.moveToNext()) {
                            String bucketId = cursor.getString(0);
                            String bucketName = cursor.getString(1);
                            String path = cursor.getString(2);
                            total++;
                            if (allCover == null) {
                                allCover = path;
                            }
                            if (!byId.containsKey(bucketId)) {
                                byId.put(bucketId, new TXAlbumModel(bucketId, bucketName, path, 0));
                                counts.put(bucketId, 0);
                            }
                            counts.put(bucketId, counts.get(bucketId) + 1);
                        }
                    } finally {
                        cursor.close();
                    }
                    if (total > 0) {
                        albums.add(new TXAlbumModel(ALL_ALBUM_ID, null, allCover, total));
                    }
                    for (Map.Entry<String, TXAlbumModel> e : byId.entrySet()) {
                        TXAlbumModel album = e.getValue();
                        albums.add(new TXAlbumModel(e.getKey(), album.getName(), album.getCoverPath(), counts.get(e.getKey())));
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAlbumsLoaded(albums);
                    }
                });
            }
        });
    }

    /**
     * One page (from 0) of the album's images; ALL_ALBUM_ID means the whole gallery.
     */
    public void loadImages(final String albumId, final int page, final ImageLoadListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final List<TXImageModel> images = new ArrayList<>();
                int count = 0;
                ContentResolver resolver = resolver();
                boolean all = albumId == null || ALL_ALBUM_ID.equals(albumId);
                Cursor cursor = resolver == null ? null : resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                        all ? null : MediaStore.Images.Media.BUCKET_ID + "=?", all ? null : new String[]{albumId},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        count = cursor.getCount();
                        if (cursor.moveToPosition(Math.max(page, 0) * PAGE_SIZE)) {
                            do {
                                String path = cursor.getString(1);
                                if (!listener.isMissingFile(path)) {
                                    images.add(new TXImageModel(cursor.getString(0), path));
                                }
                            } while (cursor.getPosition() < (Math.max(page, 0) + 1) * PAGE_SIZE - 1 && cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                final int total = count;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImagesLoaded(images, total, albumId);
                    }
                });
            }
        });
    }
}
