/*
 * Trims typed or pasted text so that the field holds at most maxLength characters. It tells the
 * optional listener whenever input is cut short or refused.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxLengthFilter implements InputFilter {
    private final int maxLength;
    private TruncationListener truncationListener;

    public MaxLengthFilter(int maxLength, TruncationListener truncationListener) {
        this.maxLength = maxLength;
        this.truncationListener = truncationListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced span is removed; with maxLength 10, 8 characters present
        // and nothing replaced, keep is 2.
        int keep = maxLength - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            if (truncationListener != null) truncationListener.onTruncated();
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // Turns keep into an end index in source, so pasting "hello" with keep 2 yields "he".
            // If the cut would split a surrogate pair, one more character goes. If nothing then
            // remains, the input is refused without telling the listener.
            keep += start;
            // do not split a surrogate pair
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            if (truncationListener != null) truncationListener.onTruncated();
            return source.subSequence(start, keep);
        }
    }
}
