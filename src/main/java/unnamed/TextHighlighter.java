/*
 * Colours each case-insensitive occurrence of one or more keywords in a TextView's text, escaping
 * regex metacharacters so that keywords match literally. The two shorter overloads default to
 * R.color.TX_CO_BLUEMAJ. A separate helper passes text through a UTF-8 round trip and a pattern
 * replacement.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    private static final String TAG = TextHighlighter.class.getSimpleName();

    /**
     * originalText must be non-null, since getBytes is called on it directly; if UTF-8 is reported
     * unsupported, the error is logged and the initial empty result is returned.
     */
    public static String sanitizeText(String originalText) {
        String sanitizedStr = "";

        try {
            byte[] textBytes = originalText.getBytes("UTF-8");
            sanitizedStr = new String(textBytes,  "UTF-8");
            Pattern pattern = Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            sanitizedStr = pattern.matcher(sanitizedStr).replaceAll("");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            ChunkedLogger.error(TAG, "" + e.getLocalizedMessage());
        }

        return sanitizedStr;
    }

    public static void highlightText(TextView view, String originalText, String flag) {
        highlightText(view, originalText, new String[] {flag}, R.color.TX_CO_BLUEMAJ);
    }

    public static void highlightText(TextView view, String originalText, String[] flags) {
        highlightText(view, originalText, flags, R.color.TX_CO_BLUEMAJ);
    }

    public static void highlightText(TextView view, String originalText, String[] flags, @ColorRes int colorResId) {
        if (view == null)
            return;
        // Empty text or no keywords: the text is shown as it is, without styling.
        if (TextUtils.isEmpty(originalText) || flags == null || flags.length == 0) {
            view.setText(originalText);
            return;
        }

        Context context = view.getContext();
        int textColor = ContextCompat.getColor(context, colorResId);

        SpannableStringBuilder styledText = new SpannableStringBuilder(originalText);

        for (String flag : flags) {
            // Null or empty keywords in the array are skipped rather than matching everywhere.
            if (TextUtils.isEmpty(flag)) {
                continue;
            }
            String indexStr = flag.trim();
            // Each keyword is trimmed, escaped and matched without case: " A.b " becomes A\.b and
            // colours both "a.b" and "A.B" but not "axb".
            Pattern pattern = Pattern.compile(escapeRegex(indexStr), Pattern.CASE_INSENSITIVE);
            // Matching runs over originalText while the spans go on styledText; the indices agree
            // because the builder holds the same characters.
            Matcher matcher = pattern.matcher(originalText);
            while (matcher.find()) {
                int start = matcher.start();
                if (start > -1) {
                    ForegroundColorSpan span = new ForegroundColorSpan(textColor);
                    // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after a match also takes
                    // the colour.
                    int flags2 = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
                    styledText.setSpan(span, matcher.start(), matcher.end(), flags2);
                }
            }
        }

        view.setText(styledText);
    }

    private static String escapeRegex(String flag) {
        String replacedStr = flag;

        if (!TextUtils.isEmpty(flag)) {
            // The backslash comes first so that backslashes added for later characters are not
            // escaped again; "a$b" becomes "a\$b".
            String[] sensitiveChars = new String[] {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String sensitiveChar : sensitiveChars) {
                if (replacedStr.contains(sensitiveChar)) {
                    replacedStr = replacedStr.replace(sensitiveChar, "\\" + sensitiveChar);
                }
            }
        }

        return replacedStr;
    }
}
