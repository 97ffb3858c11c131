/*
 * Callbacks that take a Context at the create, resume, pause and destroy stages.
 */
package unnamed;

import android.content.Context;

public interface LifecycleHandler {

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

}
