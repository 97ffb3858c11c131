/*
 * Turns raw ApiResponse objects into typed results for subclasses. parseModelList builds a list of
 * models from a JSON array, loadModel builds one model, and loadResult passes on only the status.
 * Each converts the response code and message into an ApiError, replaces it with its own error
 * when the body is empty or parsing throws, then hands the callback to MainThreadExecutor. Models
 * are built by reflection through a static modelWithJson(JsonElement) method on the model class.
 * The nested callback interfaces chain their default methods, so an implementation may override
 * any one of several names.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class TXDataService extends ServiceDataHelper {

    /**
     * Parsing happens only on success code 0; any other code is passed on with an empty list.
     * Object and array elements are each turned into a model, and other elements are skipped, as
     * are elements whose model comes back null. For example, [{...}, 5, {...}] yields at most two
     * models.
     */
    protected <T extends TXDataModel> void parseModelList(ApiResponse response, final Class<T> clazz,
                                                          final ListCallback<T> callback, final Object tag) {
        String detail = response.detail;
        ApiError serviceResult = toServiceResult(response);
        final List<T> list = new ArrayList<>();
        if (serviceResult.code == 0L) {
            try {
                // A success status with an empty body is replaced by an error code, so callers do
                // not see success with no data.
                if (TextUtils.isEmpty(detail)) {
                    ApiError2 error = ApiError2.ofCode(1012021014L);
                    error.setSource("TXBaseDataService2");
                    serviceResult = ApiError.fromResult(error);
                } else {
                    T dataModel;
                    JsonArray array = JsonUtils.parseArray(detail);
                    if (array != null && !array.isJsonNull()) {
                        Iterator<JsonElement> it = array.iterator();
                        while (it.hasNext()) {
                            // Reset for each element so a skipped element does not add the
                            // previous element's model a second time.
                            dataModel = null;
                            JsonElement jsonElement = it.next();
                            if (jsonElement.isJsonObject()) {
                                dataModel = modelFromJson(clazz, jsonElement.getAsJsonObject());
                            } else if (jsonElement.isJsonArray()) {
                                dataModel = modelFromJson(clazz, jsonElement.getAsJsonArray());
                            }
                            if (dataModel != null) {
                                list.add(dataModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ApiError2 error = ApiError2.ofCodeWithCause(1012021006L, e);
                error.setSource("TXBaseDataService2");
                serviceResult = ApiError.fromResult(error);
            }
        }
        dispatchList(serviceResult, list, callback, tag);
    }

    /**
     * Same flow as parseModelList for one model. parseElement accepts any JSON value, and the
     * model can still be null with code 0 when modelFromJson cannot build it.
     */
    protected <T extends TXDataModel> void loadModel(ApiResponse response, Class<T> cls, final ModelCallback<T> callback, final Object tag) {
        String detail = response.detail;
        ApiError serviceResult = toServiceResult(response);
        T model = null;
        if (serviceResult.code == 0L) {
            try {
                if (TextUtils.isEmpty(detail)) {
                    ApiError2 error = ApiError2.ofCode(1012021014L);
                    error.setSource("TXBaseDataService2");
                    serviceResult = ApiError.fromResult(error);
                } else {
                    model = modelFromJson(cls, JsonUtils.parseElement(detail));
                }
            } catch (Exception e) {
                ApiError2 error = ApiError2.ofCodeWithCause(1012021006L, e);
                error.setSource("TXBaseDataService2");
                serviceResult = ApiError.fromResult(error);
            }
        }
        notifyModelCallback(serviceResult, model, callback, tag);
    }

    /**
     * Forwards only the status; the response body is not read.
     */
    protected void loadResult(ApiResponse response, ResultCallback callback, Object tag) {
        notifyResultCallback(toServiceResult(response), callback, tag);
    }

    //helper for dispatch
    private <T extends TXDataModel> void dispatchList(final ApiError serviceResult, final List<T> list,
                                                  final ListCallback<T> callback, final Object tag) {
        // A null status is logged and the callback is dropped. Otherwise the callback is posted as
        // a main-thread task whose onStart does nothing.
        if (serviceResult == null) {
            ChunkedLogger.error("TXBaseDataService2", "service callback model is null");
        } else {
            MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onStart() {
                }

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(serviceResult, list, tag);
                    }
                }
            });
        }
    }

    private <T extends TXDataModel> void notifyModelCallback(final ApiError serviceResult, final T model,
                                                             final ModelCallback<T> callback, final Object tag) {
        // Uses the same null check and main-thread posting as dispatchList, for a single model
        // that may be null.
        if (serviceResult == null) {
            ChunkedLogger.error("TXBaseDataService2", "service callback model is null");
        } else {
            MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onStart() {
                }

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(serviceResult, model, tag);
                    }
                }
            });
        }
    }

    private void notifyResultCallback(final ApiError serviceResult, final ResultCallback callback, final Object tag){
        // Uses the same posting pattern, carrying only the status and the tag.
        if (null == serviceResult) {
            ChunkedLogger.error("TXBaseDataService2", "service callback model is null");
        } else {
            MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onStart() {
                }

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(serviceResult, tag);
                    }
                }
            });
        }
    }

    /**
     * Copies the server code and message into an ApiError. Code 0 is what every method in this
     * class treats as success.
     */
    private ApiError toServiceResult(ApiResponse response) {
        return ApiError.fromCodeAndMessage(response.code, response.msg);
    }

    /**
     * Calls the model class's public static modelWithJson(JsonElement) by reflection, with a null
     * receiver because the method is static. An exception thrown inside modelWithJson arrives as
     * InvocationTargetException. For that and the other two reflection failures the method returns
     * null, so callers see a missing model rather than an exception.
     */
    private <T extends TXDataModel> T modelFromJson(Class<T> modelClass, JsonElement jsonElement) {
        try {
            Method method = modelClass.getMethod("modelWithJson", JsonElement.class);
            return (T) method.invoke(null, jsonElement);
        } catch (NoSuchMethodException e) {
            ApiError2.ofCodeWithCause(1012020015L, e).setSource("TXBaseDataService2");
        } catch (InvocationTargetException e) {
            ApiError2.ofCodeWithCause(1012020016L, e).setSource("TXBaseDataService2");
        } catch (IllegalAccessException e) {
            ApiError2.ofCodeWithCause(1012020017L, e).setSource("TXBaseDataService2");
        }
        return null;
    }

    /**
     * The list comes from parseModelList, which always creates it, so it is empty rather than null
     * on failure.
     */
    public interface ListCallback<T extends TXDataModel> {
        void onResult(ApiError serviceResult, List<T> list, Object tag);
    }

    public interface ModelCallback<T extends TXDataModel> {
        /**
         * This is the entry point the service calls. Each hop runs only when CallbackHops.enter()
         * returns true, and exit() in finally balances that enter even if the next hop throws.
         * With no form overridden, onDataBack leads back here, so how far the chain runs depends
         * on CallbackHops.
         */
        default void onResult(ApiError result, T data, Object tag) {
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
        default void onSuccess(ApiError result, T data, Object tag) {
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
                    onDataBack(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onDataBack(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * Receives one item; also the item callback of DataCallbacks, whose item it gets here.
     */
    public interface ItemCallback<T extends TXDataModel> extends DataCallbacks.ItemCallback<T> {
        /**
         * The one method an implementation must supply. Both onResult and the DataCallbacks onItem
         * form forward here unchanged, so an item arrives the same way from either caller.
         */
        void onItemResult(ApiError result, T item, Object tag);

        default void onResult(ApiError serviceResult, T item, Object tag) {
            onItemResult(serviceResult, item, tag);
        }

        default void onItem(ApiError result, T data, Object tag) {
            onItemResult(result, data, tag);
        }
    }

    public interface ResultCallback {
        /**
         * The cast to ApiResult selects the other onResult overload, which starts the chain.
         * Without the cast, this method would call itself.
         */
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
}
