package unnamed;

import java.util.List;

/**
 * Callback types of the API layer. Every callback gets the result (code 0 on success), the
 * data, and the tag or extra the caller passed along.
 */
public class ApiCallbacks {

    /**
     * Receives one model. The forms below are one callback under its several names: each passes on
     * to the next, so whichever form an implementation overrides is the one that runs.
     */
    public interface ApiCallback<T> {

        default void onModelResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResponse((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResponse(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModelResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModelResult(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModelResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives the result of an action that returns no model.
     */
    public interface DataCallback {

        default void onDataBack(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataBack(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onDataBack(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataBack((ApiResult) result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives the result of an action that returns no model.
     */
    public interface DataListener {
        void onDataBack(ApiResult result, Object tag);

    }

    /**
     * Receives the result of an IM action.
     */
    public interface ImCallback {
        void onResult(ApiResult result, Object tag);

    }

    /**
     * Receives one IM model.
     */
    public interface ImModelCallback<T> {
        void onModel(ApiResult result, T data, Object tag);

    }

    /**
     * Receives a list of models; each form passes on to the other.
     */
    public interface ListCallback<T> {

        default void onListResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onListResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one model; each form passes on to the other.
     */
    public interface ModelCallback<T> {

        default void onModelResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onSuccess(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onSuccess(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModelResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one result model.
     */
    public interface ResultCallback<T> {
        void onResult(ApiResult result, T data, Object tag);

    }
}

/**
 * Bounds the passing-on between the forms of one callback, so that an implementation that
 * overrides none of them ends after one round instead of looping.
 */
final class CallbackHops {

    private static final int MAX_HOPS = 16;
    private static final ThreadLocal<int[]> HOPS = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    private CallbackHops() {
    }

    static boolean enter() {
        int[] hops = HOPS.get();
        if (hops[0] >= MAX_HOPS) {
            return false;
        }
        hops[0]++;
        return true;
    }

    static void exit() {
        HOPS.get()[0]--;
    }
}
