/*
 * Converts raw ApiResponse objects into typed TXMDataModel results and hands them to callers'
 * callbacks as tasks posted through MainThreadExecutor. Each parse method first maps the response
 * code and message to an ApiError. Only when that code is 0 does it read the detail JSON, building
 * models through each class's static modelWithJson factory, which it finds by reflection. An empty
 * body or a thrown exception replaces the result with an error code. The three callback interfaces
 * are rings of default methods under several names, and each hop is gated by CallbackHops.enter
 * and exit.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseTxmDataService extends ServiceDataHelper {


    /**
     * Callback for list results; onList is the form the dispatcher calls.
     */
    public interface ListCallback<T extends TXMDataModel> {
        /**
         * Each hop runs only when CallbackHops.enter returns true. The matching exit sits in
         * finally, so it is paired even when the next form throws.
         */
        default void onList(ApiError result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onSuccess(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
        default void onSuccess(ApiError result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        /**
         * When an implementation overrides none of the forms, the calls keep going round the ring
         * and stop only when CallbackHops.enter returns false.
         */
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
                    onList(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * Callback for single-model results; the dispatcher enters at onModel, and the ring runs
     * through all eight forms back to onModel, each hop converting the result with ApiError2.from
     * or a cast.
     */
    public interface ModelCallback<T extends TXMDataModel> {
        default void onModel(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
        default void onResult(ApiError result, T data, Object tag) {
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
                    onSuccess(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onSuccess(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onSuccess((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onSuccess(ApiResult result, T data, Object tag) {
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
                    onModelLoaded(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModelLoaded(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModelReceived(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModelReceived(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModel(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * Callback for outcomes that carry no model; the dispatcher enters at onResult(ApiError,
     * Object).
     */
    public interface ResultCallback {
        default void onResult(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
        default void onResult(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResultBack(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResultBack(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onComplete(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onComplete(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResultReceived(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onResultReceived(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * Builds a list from a JSON array in detail. Elements that are neither objects nor arrays are
     * skipped, as are elements whose factory gives null. So a body of three objects where one
     * fails to build yields a two-item list with code 0. The list handed on is never null.
     */
    protected <T extends TXMDataModel> void parseModelList(ApiResponse response, Class<T> tClass, ListCallback<T> callback, Object tag) {
        String detail = response.detail;
        ApiError result = toServiceResult(response);
        List<T> models = new ArrayList<>();

        // A non-zero server code skips parsing and is passed through unchanged, together with the
        // empty list.
        if (result.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detail)) {
                    JsonArray jsonArr = JsonUtils.parseJsonArray(detail);
                    if (jsonArr != null && !jsonArr.isJsonNull()) {
                        for (JsonElement je : jsonArr) {
                            T model = null;
                            if (je.isJsonObject()) {
                                model = modelFromJson(tClass, je.getAsJsonObject());
                            } else if (je.isJsonArray()) {
                                model = modelFromJson(tClass, je.getAsJsonArray());
                            }

                            if (model != null) {
                                models.add(model);
                            }
                        }
                    }
                } else {
                    // A success code with an empty body becomes error 1012021014 rather than an
                    // empty success, whereas a body of "[]" gives an empty list with code 0.
                    ApiError2 error = ApiError2.ofCode(1012021014L);
                    error.setSource("TXMBaseDataService");
                    result = ApiError.fromResult(error);
                }
            } catch (Exception e) {
                // Any exception thrown while parsing replaces the result with 1012021006. The
                // items already built stay in the list handed to the callback alongside the error.
                ApiError2 error = ApiError2.ofCode(1012021006L, e);
                error.setSource("TXMBaseDataService");
                result = ApiError.fromResult(error);
            }
        }
        dispatchList(result, models, callback, tag);
    }

    /**
     * Parses detail as one JSON element and calls tClass's static modelWithJson on it. Unlike the
     * list path, it looks the factory up directly, so a missing factory or one that throws becomes
     * error 1012021006 instead of a silent null. The model is null whenever the result is an
     * error, and it can also be null with code 0 if the factory returns null.
     */
    protected <T extends TXMDataModel> void parseModel(ApiResponse response, Class<T> tClass, ModelCallback<T> callback, Object tag) {
        String detail = response.detail;
        ApiError result = toServiceResult(response);
        T model = null;

        if (result.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detail)) {
                    JsonElement jsonElement = JsonUtils.parseJsonElement(detail);
                    Method method = tClass.getMethod("modelWithJson", JsonElement.class);
                    // getMethod finds only public methods, and invoke gets a null receiver, so
                    // anything but a public static factory ends in the catch below.
                    model = (T) method.invoke(null, jsonElement);
                } else {
                    ApiError2 error = ApiError2.ofCode(1012021014L);
                    error.setSource("TXMBaseDataService");
                    result = ApiError.fromResult(error);
                }
            } catch (Exception e) {
                ApiError2 error = ApiError2.ofCode(1012021006L, e);
                error.setSource("TXMBaseDataService");
                result = ApiError.fromResult(error);
            }
        }
        deliverModel(result, model, callback, tag);
    }

    /**
     * Skips the body entirely, so only the response code and message reach the callback.
     */
    protected void dispatchRawCallback(ApiResponse response, ResultCallback callback, Object tag) {
        ApiError result = toServiceResult(response);
        dispatchRaw(result, callback, tag);
    }


    /**
     * A null result is only logged and the callback is not invoked. Otherwise delivery is posted
     * as a MainThreadExecutor task, and the null check on callback happens inside onRun, so a null
     * callback is allowed.
     */
    private <T extends TXMDataModel> void dispatchList(final ApiError result, final List<T> models, final ListCallback<T> callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error("TXMBaseDataService", "service callback model is null");
        } else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onRun() {
                    if (callback != null) {
                        callback.onList(result, models, tag);
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern as dispatchList, entering ModelCallback at onModel with a model that
     * may be null.
     */
    private <T extends TXMDataModel> void deliverModel(final ApiError result, final T model, final ModelCallback<T> callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error("TXMBaseDataService", "service callback model is null");
        } else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onRun() {
                    if (callback != null) {
                        callback.onModel(result, model, tag);
                    }
                }
            });
        }
    }

    /**
     * Same posting pattern, entering ResultCallback at onResult(ApiError, Object).
     */
    private void dispatchRaw(final ApiError result, final ResultCallback callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error("TXMBaseDataService", "service callback model is null");
        } else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onRun() {
                    if (callback != null) {
                        callback.onResult(result, tag);
                    }
                }
            });
        }
    }

    /**
     * The one place where a server code and message become the ApiError whose code 0 marks success
     * throughout this class.
     */
    private ApiError toServiceResult(ApiResponse response) {
        return ApiError.fromCodeAndMessage(response.code, response.msg);
    }

    // Builds the model through its static modelWithJson factory; returns null on reflection failure.
    private <T extends TXMDataModel> T modelFromJson(Class<T> tClass, JsonElement element) {
        try {
            Method method = tClass.getMethod("modelWithJson", JsonElement.class);
            return (T) method.invoke(null, element);
        } catch (NoSuchMethodException e) {
            ApiError2.ofCode(1012020015L, e).setSource("TXMBaseDataService");
        } catch (InvocationTargetException e) {
            ApiError2.ofCode(1012020016L, e).setSource("TXMBaseDataService");
        } catch (IllegalAccessException e) {
            ApiError2.ofCode(1012020017L, e).setSource("TXMBaseDataService");
        }
        return null;
    }
}
