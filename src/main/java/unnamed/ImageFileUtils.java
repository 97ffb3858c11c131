package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.io.File;

/**
 * Checks on picked image files, used before compressing them.
 */
public class ImageFileUtils {

    private ImageFileUtils() {
    }

    /**
     * A non-empty path to an existing regular file with some content.
     */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && isValidFile(new File(path));
    }

    public static boolean isValidFile(File file) {
        return StorageUtils.isValidFile(file);
    }

    /**
     * Fills in the image's width and height from its file's header when either is not known yet.
     */
    public static void ensureImageSize(TXImageModel image) {
        if (image.getWidth() > 0 && image.getHeight() > 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getFilePath(), options);
        image.setWidth(options.outWidth);
        image.setHeight(options.outHeight);
    }
}
