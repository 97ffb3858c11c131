package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a photo has to be turned to stand upright, from its EXIF orientation.
 */
public class ImageRotationUtils {

    private ImageRotationUtils() {
    }

    /**
     * 0, 90, 180 or 270; 0 when the file has no readable orientation.
     */
    public static int getRotationDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
