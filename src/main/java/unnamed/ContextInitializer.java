/*
 * Single-method contract that initializes something from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextInitializer {

    void initialize(Context context);

}
