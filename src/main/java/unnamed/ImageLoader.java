package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a drawable of the app into an image view (the tab icons of the org main screen).
 */
public class ImageLoader {

    public static void load(Context context, ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
