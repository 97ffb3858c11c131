/*
 * Static entry point for the live-room feature, backed by one instance created on first use
 * through the holder class. init must run first: it binds the TXWLService session to the
 * application context and registers an AppContextInitializer with Dispatcher. openRoom and destroy
 * use that session and have no null check of their own. openRoom shows the guide or the room home
 * screen, fetching the room first unless a cached room has a positive id.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.TXWLGuideActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.room.TXWLRoomHomeActivity;

public class LiveRoomManager {

    private TXWLService roomSession;

    private static LiveRoomManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LiveRoomManager() {
    }

    public static void init(Context context) {
        if (context == null) {
            // A null context is only logged, and roomSession stays unset.
            ChunkedLogger.debug("TXWLManager", "context must not be Null.");
            return;
        }

        LiveRoomManager.getInstance().setup(context);
    }

    public static void openRoom(@NonNull Context context) {
        LiveRoomManager.getInstance().enterRoom(context);
    }

    public static void destroy() {
        LiveRoomManager.getInstance().release();
    }

    private void setup(Context context) {
        roomSession = TXWLService.getInstance();
        roomSession.init(context.getApplicationContext());
        Dispatcher.register(new AppContextInitializer());
    }

    private void enterRoom(final Context context) {
        TXWLRoomModel room = roomSession.loadRoom();
        // A cached room with a positive id opens at once and is refreshed with a null callback. A
        // missing room or an id of 0 or below waits for fetchRoom behind a loading dialog.
        if ((room != null ? room.id : 0L) > 0L) {
            showGuideOrHome(context);
            roomSession.fetchRoom(null);
            return;
        }

        final LoadingDialog dialog = LoadingDialog.show(context);
        roomSession.fetchRoom(new ApiCallbacks.ApiCallback<TXWLRoomModel>() {
            @Override
            public void onModelResult(@NonNull ApiError err, TXWLRoomModel model, Object tag) {
                LoadingDialog.dismiss();
                // Error code 0 opens the next screen; any other code shows err.msg as a toast and
                // opens nothing.
                if (0L == err.code) {
                    showGuideOrHome(context);

                } else {
                    ToastHelper.showText(context, err.msg);
                }
            }
        });
    }

    private void showGuideOrHome(Context context) {
        // The guide is shown until the cached flag is true; no code here sets that flag.
        boolean isGuideShow = ObjectCache.getInstance().getBoolean("txwl.cache.key.guide.shown", false);
        if (isGuideShow) {
            TXWLRoomHomeActivity.start(context);
        } else {
            TXWLGuideActivity.start(context, roomSession.getGuideUrl());
        }
    }

    private void release() {
        // Clears the stored room only; the session object stays, and init need not run again
        // before openRoom.
        roomSession.clearRoom();
    }

    static class SingletonHolder {

        public static final LiveRoomManager INSTANCE = new LiveRoomManager();

    }

}
