package unnamed;

/**
 * Hears whether an image loaded into its view. onSuccess/onLoadSuccess and
 * onFailure/onLoadFailed are the same calls under two names; each passes on to the other, so
 * whichever an implementation overrides is the one that runs.
 */
public interface ImageLoadCallback {

    default void onSuccess() {
        if (CallbackHops.enter()) {
            try {
                onLoadSuccess();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onLoadSuccess() {
        if (CallbackHops.enter()) {
            try {
                onSuccess();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onFailure(Throwable cause) {
        if (CallbackHops.enter()) {
            try {
                onLoadFailed(cause);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onLoadFailed(Throwable cause) {
        if (CallbackHops.enter()) {
            try {
                onFailure(cause);
            } finally {
                CallbackHops.exit();
            }
        }
    }
}
