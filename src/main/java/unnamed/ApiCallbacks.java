package unnamed;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMDataModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

/**
 * Callback types of the API layer. Every callback gets the result (code 0 on success), the
 * data, and the tag or extra the caller passed along.
 */
public class ApiCallbacks {

    /**
     * Receives one model. The forms below are one callback under its several names: each passes on
     * to the next, so whichever form an implementation overrides is the one that runs. It is also the
     * model callback of ServiceDataHelper and TXDataService.
     */
    public interface ApiCallback<T extends TXDataModel> extends ServiceDataHelper.ModelCallback<T>, TXDataService.ModelCallback<T> {

        default void onModelResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResponse(result, data, tag);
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
                    onResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiError result, T data, Object tag) {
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
     * Receives the result of an action that returns no model; also the data callback of
     * ServiceDataHelper and DataCallbacks.
     */
    public interface DataCallback extends DataCallbacks.DataBackCallback {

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
     * Receives the result of an IM action; also the callback of ImBaseDataService.
     */
    public interface ImCallback extends ImBaseDataService.ImCallback {

        default void onResult(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one IM model; also the model callback of ImBaseDataService.
     */
    public interface ImModelCallback<T extends TXIMDataModel> extends ImBaseDataService.ImModelCallback<T> {

        default void onModel(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModel(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModel(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModel((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives a list of models; each form passes on to the next. It is also the list
     * callback of ServiceDataHelper and TXDataService.
     */
    public interface ListCallback<T extends TXDataModel> extends ServiceDataHelper.ListDataCallback<T>, TXDataService.ListCallback<T> {

        default void onListResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiError result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onListResult(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one model; each form passes on to the next. It is also an ApiCallback.
     */
    public interface ModelCallback<T extends TXDataModel> extends ApiCallback<T> {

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
                    onResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResponse(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResponse(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onDataResult(ApiError result, T data, Object tag) {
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
                    onResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiError result, T data, Object tag) {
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
     * Receives the result of an action, with its model when there is one; the two forms pass on to
     * each other, so whichever an implementation overrides is the one that runs (the two-argument
     * form without the model).
     */
    public interface ResultCallback<T> {
        default void onResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResult(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, null, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }
}

/**
 * Bounds the passing-on between the forms of one callback, so that an implementation that
 * overrides none of them ends after one round instead of looping.
 */
final class CallbackHops {

    private static final int MAX_HOPS = 32;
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

    /** The model of a callback while it passes through a form that has no model argument. */
    private static final ThreadLocal<Object> CARRIED = new ThreadLocal<>();

    /** Carries data through the model-less forms; returns what was carried before, for restore. */
    static Object carry(Object data) {
        Object before = CARRIED.get();
        CARRIED.set(data);
        return before;
    }

    static void restore(Object before) {
        CARRIED.set(before);
    }

    /** The model carried by the callback now passing on, once; null when none is carried. */
    static Object take() {
        Object data = CARRIED.get();
        CARRIED.set(null);
        return data;
    }
}
