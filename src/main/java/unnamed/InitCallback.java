package unnamed;

/**
 * Hears the two stages of app start-up: the global must-have init (start), then the normal init
 * (finish). Each stage is one callback under three names; each passes on to the next, so
 * whichever name an implementation overrides is the one that runs.
 */
public interface InitCallback {

    default void onInitStart() {
        if (CallbackHops.enter()) {
            try {
                onMustGlobalInitCompleted();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onMustGlobalInitCompleted() {
        if (CallbackHops.enter()) {
            try {
                onMustGlobalInitDone();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onMustGlobalInitDone() {
        if (CallbackHops.enter()) {
            try {
                onInitStart();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onInitFinish() {
        if (CallbackHops.enter()) {
            try {
                onNormalInitCompleted();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onNormalInitCompleted() {
        if (CallbackHops.enter()) {
            try {
                onNormalInitDone();
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onNormalInitDone() {
        if (CallbackHops.enter()) {
            try {
                onInitFinish();
            } finally {
                CallbackHops.exit();
            }
        }
    }
}
