/*
 * Holds one static helper that puts a given drawable on an ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindings {

    public static void setImage(ImageView iv, Drawable image) {
        iv.setImageDrawable(image);
    }
}
