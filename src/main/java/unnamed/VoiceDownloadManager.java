package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.model.TXFileModel;

import java.util.HashMap;

public class VoiceDownloadManager {

    static class SingletonHolder {
        public static final VoiceDownloadManager instance = new VoiceDownloadManager();
    }

    public interface DownloadCallback {
        void onResult(boolean success);
    }

    public static VoiceDownloadManager getInstance() {
        return VoiceDownloadManager.SingletonHolder.instance;
    }

    /**
     * At most one callback per target. A later download for the same target replaces the waiting
     * callback.
     */
    private HashMap<Object, DownloadCallback> callbacks;

    public VoiceDownloadManager() {
        callbacks = new HashMap<>();
    }

    /**
     * download an audio from the specified URL
     * @param context current context
     * @param url audio url
     * @param target key of the waiting callback
     * @param callback download callback
     */
    public void download(Context context, String url, final Object target, final DownloadCallback callback) {
        // A null target fails at once without downloading.
        if (target == null) {
            callback.onResult(false);
            return;
        }
        callbacks.put(target, callback);
        FileDownloadManager.getInstance().download(101, url, new FileDownloadCallback() {
            @Override
            public void onModelResult(final ApiError error, TXFileModel fileModel, Object param) {
                // The callback is removed before delivery, so hasCallback is false afterwards. A
                // replaced callback gets the newest result; after clear the result is dropped.
                final DownloadCallback cb = callbacks.remove(target);
                if (cb != null) {
                    MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                        @Override
                        public void onStart() {}

                        @Override
                        public void onComplete() {
                            // Success means error code 0.
                            cb.onResult(0 == error.code);
                        }
                    });
                }
            }
        });
    }

    /**
     * replace existing callback with a new callback
     * @param target key of the waiting callback
     * @param callback callback
     */
    public void replaceCallback(Object target, DownloadCallback callback) {
        // Only swaps a waiting callback and never adds one for a target with no pending download.
        if (callbacks.containsKey(target)) {
            callbacks.put(target, callback);
        }
    }

    public boolean hasCallback(Object target) {
        return callbacks.containsKey(target);
    }

    /**
     * remove all callback
     * @param context not used
     */
    public void clear(Context context) {
        // Running downloads continue, but their results reach no one.
        callbacks.clear();
    }
}
