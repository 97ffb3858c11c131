/*
 * Reports whether an EditText's text reaches beyond its visible area. On API 14 and later it uses
 * the view's own vertical scroll checks; on older releases it compares the text layout height with
 * the view's inner height.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.widget.EditText;

public class EditTextScrollUtils {

    /**
     * Returns true if the EditText can scroll.
     */
    public static boolean canScrollText(EditText editText) {
        boolean scrollable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // canScrollVertically(-1) is true when the view can still scroll up.
            if (editText.canScrollVertically(-1) || editText.canScrollVertically(0)) {
                scrollable = true;
            }
        } else {
            scrollable = isScrollableLegacy(editText);
        }
        return scrollable;
    }

    public static boolean isScrollableLegacy(EditText editText) {
        final int scrollY = editText.getScrollY();
        final Layout layout = editText.getLayout();
        // Layout height minus the inner height; for example, 600 px of text in a 400 px view with
        // 20 px top and bottom padding gives 600 - 360 = 240.
        int maxScrollY = layout.getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (maxScrollY != 0) {
            // Scrollable when the view is not at the top, or has not yet reached the bottom.
            return (scrollY > 0 || scrollY < maxScrollY - 1) ? true : false;
        }

        return false;
    }
}
