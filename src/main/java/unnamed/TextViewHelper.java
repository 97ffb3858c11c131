/*
 * Static TextView helpers. setTextIfChanged calls setText only when the content differs, and
 * setRightDrawable replaces just the right compound drawable, sized to its intrinsic bounds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.widget.TextView;

public class TextViewHelper {

    public static void setTextIfChanged(TextView tv, CharSequence text) {
        CharSequence t = tv.getText();
        // Skips when both are the same object, or when text is null and the view already shows
        // empty text.
        if (text != t && (text != null || t.length() != 0)) {
            // Spanned values are compared with equals and anything else character by character, so
            // a StringBuilder "abc" against a shown String "abc" causes no setText.
            if (text instanceof Spanned ? !text.equals(t) : isTextDifferent(text, t)) {
                tv.setText(text);
            }
        }
    }

    private static void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public static void setRightDrawable(TextView textView, Drawable rightDrawable) {
        setDrawableBounds(rightDrawable);
        Drawable[] drawables = textView.getCompoundDrawables();
        // The array is ordered left, top, right, bottom; only index 2 is replaced, and a null
        // drawable removes the right one.
        textView.setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3]);
    }

    private static boolean isTextDifferent(CharSequence text1, CharSequence text2) {
        boolean different = true;
        // Both null means not different and exactly one null means different; otherwise the
        // lengths must match, and the first mismatching character returns true.
        if ((text1 == null) == (text2 == null)) {
            if (text1 == null) {
                different = false;
            } else {
                int length = text1.length();
                if (length == text2.length()) {
                    for (int i = 0; i < length; i++) {
                        if (text1.charAt(i) != text2.charAt(i)) {
                            return different;
                        }
                    }
                    different = false;
                }
            }
        }
        return different;
    }

}
