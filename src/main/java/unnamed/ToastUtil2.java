package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the hermes kit.
 */
public class ToastUtil2 {

    private ToastUtil2() {
    }

    public static void show(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
