package unnamed;

import android.widget.ImageView;

/**
 * Shows an image file in a view, at the given size (0 = the view's size); registered with
 * HandlerRegistry (FrescoImageLoader).
 */
public interface ImageLoader2 {

    void loadImage(ImageView imageView, String path, int width, int height);

    void loadImageWithCallback(ImageView view, String path, int width, int height, ImageLoadCallback callback);
}
