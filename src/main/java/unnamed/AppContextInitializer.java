/*
 * Passes the given context to LiveRoomManager.openRoom when initialization runs.
 */
package unnamed;

import android.content.Context;

/**
 * 初始化
 */

public class AppContextInitializer implements ContextInitializer {

    @Override
    public void initialize(Context context) {
        LiveRoomManager.openRoom(context);
    }

}
