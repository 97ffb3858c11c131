/*
 * Fills an error view with an icon and a message chosen by the error code, and sets the caller's
 * listener on the whole view. Returns without touching anything when the error or the view is
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public class ErrorViewHelper {
    private static final String TAG = ErrorViewHelper.class.getSimpleName();

    public static void showError(Context context, View errorView, ApiError error, View.OnClickListener l) {
        if (error == null || errorView == null)
            return;
        // The error view must contain both ids, because the found views are used without a null
        // check.
        ImageView errorImage = (ImageView) errorView.findViewById(R.id.layout_listview_error_iv);
        TextView errorText = (TextView) errorView.findViewById(R.id.layout_listview_error_note_tv);

        // error code reported when there is no network
        if (error.code == 1012020010L) {
            errorImage.setImageResource(R.drawable.tx_ic_no_network_u2);
            errorText.setText(R.string.tx_load_error_no_network);
        } else {
            errorImage.setImageResource(R.drawable.tx_ic_error_u2);
            errorText.setText(R.string.tx_load_error_fail);
        }

        // Passing a null listener removes any earlier click handler from the view.
        errorView.setOnClickListener(l);
    }
}
