package unnamed;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag and swipe support for the items of a RecyclerView (ItemTouchHelper), driven by a
 * TouchCallback that names the allowed drag and swipe directions.
 */
public class TouchHelper extends ItemTouchHelper {

    /** Callback with fixed drag and swipe directions (ItemTouchHelper direction flags). */
    public abstract static class TouchCallback extends ItemTouchHelper.SimpleCallback {
        public TouchCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }
    }

    public TouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
