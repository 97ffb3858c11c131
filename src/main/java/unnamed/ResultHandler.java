/*
 * Contract for a permission-requesting component that reports an integer result code through a
 * registered callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface ResultHandler {

    void prepare(Context context);

    void setCallback(ResultCallback callback);

    void requestPermission(Activity activity, int requestCode);

    void cancel(Context context);

    interface ResultCallback {

        void onResult(int resultCode);
    }
}
