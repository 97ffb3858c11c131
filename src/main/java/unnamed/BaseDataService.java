/*
 * Turns raw API responses into typed results and delivers them to callbacks on the main thread.
 * parseModelList and parseModel first convert the response code and message into an ApiError. Only
 * when that code is 0 do they parse the detail JSON, building each model by reflectively calling a
 * static modelWithJson(JsonElement) on the target class. An empty detail or a parse exception
 * replaces the result with a logged error. The dispatch helpers then post result, data and tag
 * through MainThreadExecutor, or only log when the result is null.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class BaseDataService extends ServiceDataHelper {
    public interface ListCallback<T extends TXNSDataModel> {
        void onList(ApiError result, List<T> modelList, Object tag);
    }

    public interface ModelCallback<T extends TXNSDataModel> {
        void onModel(ApiError result, T model, Object tag);
    }

    public interface SimpleCallback {
        void onResult(ApiError result, Object tag);
    }

    /**
     * The callback always gets a list, never null, and on error or empty input it is empty. Each
     * array element that is a JSON object or array becomes one model; other elements, and any
     * whose modelWithJson fails or returns null, are skipped. For example, an array of two objects
     * and one string yields at most two models.
     */
    protected <T extends TXNSDataModel> void parseModelList(ApiResponse response, Class<T> classType,
                                                            ListCallback<T> callback, Object tag) {
        String detailJson = response.detail;
        ApiError result = toServiceResult(response);

        List<T> list = new ArrayList<>();

        // Parsing happens only for code 0. Any other code reaches the callback unchanged with the
        // empty list.
        if (result.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detailJson)) {
                    JsonArray jsonArray = JsonUtils.parseArray(detailJson);
                    // A null or JSON-null array leaves the list empty while the result stays a
                    // success.
                    if (jsonArray != null && !jsonArray.isJsonNull()) {
                        for (JsonElement json : jsonArray) {
                            T model = null;
                            if (json.isJsonObject()) {
                                model = modelFromJson(classType, json.getAsJsonObject());
                            } else if (json.isJsonArray()) {
                                model = modelFromJson(classType, json.getAsJsonArray());
                            }
                            if (model != null) {
                                list.add(model);
                            }
                        }
                    }
                } else {
                    // detail json is empty
                    ApiError2 error2 = ApiError2.create(1012021014L);
                    // A success code with a null or empty detail string is downgraded to this
                    // logged error, so the callback sees an error instead of an empty success.
                    error2.log("TXNSBaseDataService");
                    result = ApiError.fromResult(error2);
                }
            } catch (Exception e) {
                // Any exception while parsing replaces the success result with a logged error that
                // wraps it. Models already added before the exception stay in the list handed to
                // the callback.
                ApiError2 error2 = ApiError2.create(1012021006L, e);
                error2.log("TXNSBaseDataService");
                result = ApiError.fromResult(error2);
            }
        }

        dispatchList(result, list, callback, tag);
    }

    /**
     * Same flow as parseModelList for a single object. t stays null unless the code is 0, the
     * detail is non-empty and modelWithJson returns a model.
     */
    protected <T extends TXNSDataModel> void parseModel(ApiResponse response, Class<T> classType,
                                                        ModelCallback<T> callback, Object tag) {
        String detailJson = response.detail;
        ApiError apiError = toServiceResult(response);

        T t = null;

        if (apiError.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detailJson)) {
                    t = modelFromJson(classType, JsonUtils.parseObject(detailJson));
                } else {
                    // detail json is empty
                    ApiError2 error2 = ApiError2.create(1012021014L);
                    // An empty detail turns the success into a logged error, just as in
                    // parseModelList.
                    error2.log("TXNSBaseDataService");
                    apiError = ApiError.fromResult(error2);
                }
            } catch (Exception e) {
                ApiError2 error2 = ApiError2.create(1012021006L, e);
                error2.log("TXNSBaseDataService");
                apiError = ApiError.fromResult(error2);
            }
        }

        dispatchModel(apiError, t, callback, tag);
    }

    /**
     * Used when only success or failure matters: no body is parsed, and the code and message go
     * straight to the callback.
     */
    protected void dispatchRawCallback(ApiResponse response, SimpleCallback callback, Object tag) {
        ApiError result = toServiceResult(response);
        dispatchRaw(result, callback, tag);
    }

    private <T extends TXNSDataModel> void dispatchList(final ApiError result, final List<T> modelList,
                                                        final ListCallback<T> callback, final Object tag) {
        // A null result is only logged. The callback then never fires, so a caller waiting on it
        // gets no answer.
        if (result == null) {
            ChunkedLogger.error("TXNSBaseDataService", "service callback model is null");
        } else {
            // The callback runs inside doOnMainThread of a task handed to MainThreadExecutor, and
            // doInBackground does nothing. A null callback is skipped at that point.
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void doInBackground() {
                }

                @Override
                public void doOnMainThread() {
                    if (callback != null) {
                        callback.onList(result, modelList, tag);
                    }
                }
            });
        }
    }

    /**
     * Same null-result logging and main-thread hand-off as dispatchList, carrying a single model
     * that may be null.
     */
    private <T extends TXNSDataModel> void dispatchModel(final ApiError result, final T t,
                                                         final ModelCallback<T> callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error("TXNSBaseDataService", "service callback model is null");
        } else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void doInBackground() {

                }

                @Override
                public void doOnMainThread() {
                    if (callback != null) {
                        callback.onModel(result, t, tag);
                    }
                }
            });
        }

    }

    /**
     * Same hand-off as dispatchList, with only the result and the tag.
     */
    private void dispatchRaw(final ApiError result, final SimpleCallback callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error("TXNSBaseDataService", "service callback model is null");
        } else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void doInBackground() {
                }

                @Override
                public void doOnMainThread() {
                    if (callback != null) {
                        callback.onResult(result, tag);
                    }
                }
            });
        }
    }

    /**
     * Copies only the code and message. The parse methods read the detail body separately.
     */
    private ApiError toServiceResult(ApiResponse response) {
        return ApiError.fromCodeAndMessage(response.code, response.msg);
    }

    /**
     * Each model class must declare a public static modelWithJson(JsonElement), because getMethod
     * finds only public members and invoke passes null as the receiver. A missing method, an
     * exception thrown inside it, or an access failure each logs its own error code and returns
     * null, which the callers treat as no model.
     */
    private <T extends TXNSDataModel> T modelFromJson(Class<T> classType, JsonElement json) {
        try {
            return (T) classType.getMethod("modelWithJson", JsonElement.class).invoke(null, json);
        } catch (NoSuchMethodException e) {
            ApiError2.create(1012020015L, e)
                    .log("TXNSBaseDataService");
        } catch (InvocationTargetException e) {
            ApiError2.create(1012020016L, e)
                    .log("TXNSBaseDataService");
        } catch (IllegalAccessException e) {
            ApiError2.create(1012020017L, e)
                    .log("TXNSBaseDataService");
        }
        return null;
    }
}
