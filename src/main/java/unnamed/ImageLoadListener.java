package unnamed;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.io.File;
import java.util.List;

/**
 * Hears image loading of the picker: a page of an album's images with the album's image count
 * (on the main thread), and, as an ImageLoadCallback, whether one image loaded into its view.
 * isMissingFile decides which entries are dropped; by default those whose file is gone.
 */
public interface ImageLoadListener extends ImageLoadCallback {

    default void onImagesLoaded(List<TXImageModel> imageModels, int count, String albumId) {
    }

    default boolean isMissingFile(String imagePath) {
        return imagePath == null || imagePath.isEmpty() || !new File(imagePath).exists();
    }
}
