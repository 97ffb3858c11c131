package unnamed;

import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

/**
 * Hears how a share ended: the platform, and the error (null or code 0 when it succeeded). The
 * two forms are one callback; each passes on to the other, so whichever an implementation
 * overrides is the one that runs.
 */
public interface ShareCallback {

    default void onShareResult(TXSharePlatform platform, ApiError2 error) {
        if (CallbackHops.enter()) {
            try {
                onShareResult(platform, error == null ? null : RequestError.from(error));
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onShareResult(TXSharePlatform platform, RequestError error) {
        if (CallbackHops.enter()) {
            try {
                onShareResult(platform, (ApiError2) error);
            } finally {
                CallbackHops.exit();
            }
        }
    }
}
