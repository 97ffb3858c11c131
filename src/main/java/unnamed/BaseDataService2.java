/*
 * Turns a raw ApiResponse into an ApiError and, for model requests, a typed model built by
 * reflection, then hands the outcome to a callback through MainThreadExecutor. requestModel parses
 * the response detail only when the converted code is 0. An empty detail or a thrown exception
 * replaces the error with a tagged ApiError2-based error and leaves the model null. requestData
 * skips parsing and forwards only the converted error. Both request paths share toServiceResult
 * and the same null-error guard in their dispatch methods.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.account.sdk.model.TXADataModel;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseDataService2 extends ServiceDataHelper {

    public interface ModelCallback<T extends TXADataModel> {

        void onResult(ApiError apiError, T model, Object extra);
    }

    public interface DataCallback {

        /**
         * The cast selects the ApiResult overload, which hands back to this one, so whichever
         * overload an implementation overrides ends the chain; exit() sits in finally so each
         * successful enter() is paired with an exit() even if the callee throws.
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
                    onResult(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * The model reaches the callback only when the code is 0, the detail is non-empty and
     * modelFromJson returns one; in every other case the callback gets null with either the
     * original or a replacement error.
     */
    protected <T extends TXADataModel> void requestModel(ApiResponse response, Class<T> t, ModelCallback<T> callback, Object extra) {

        T model = null;
        final String json = response.detail;
        ApiError apiError = toServiceResult(response);

        // Any non-zero code is passed through unchanged, with no parsing and a null model.
        if (apiError.code == 0L) {

            try {

                if (!TextUtils.isEmpty(json)) {

                    // modelFromJson returns null on reflection failures without throwing, so a
                    // code-0 response can still reach the callback with a zero-code error and a
                    // null model.
                    model = modelFromJson(t, JsonUtils.parse(json));

                } else {

                    ApiError2 error = ApiError2.create(1012021014L);
                    error.setTag("TXABaseDataService");
                    apiError = ApiError.fromResult(error);
                }

            } catch (Exception e) {

                // Catches anything thrown by JsonUtils.parse or by the reflective call, including
                // a NullPointerException from invoking a non-static modelWithJson with a null
                // receiver.
                ApiError2 error = ApiError2.create(1012021006L, e);
                error.setTag("TXABaseDataService");
                apiError = ApiError.fromResult(error);
            }

        }

        dispatchModel(apiError, model, callback, extra);
    }

    protected void requestData(ApiResponse response, DataCallback callback, Object extra) {

        dispatchData(toServiceResult(response), callback, extra);
    }

    private <T extends TXADataModel> void dispatchModel(final ApiError apiError, final T model, final ModelCallback<T> callback, final Object extra) {

        // With a null error the callback is never called; only a log line is written.
        if (apiError == null) {

            ChunkedLogger.error("TXABaseDataService", "service callback model is null");

        } else {

            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onRun() {

                    // A null callback is accepted; the result is then dropped on the main thread.
                    if (callback != null) {
                        callback.onResult(apiError, model, extra);
                    }
                }
            });
        }

    }

    private void dispatchData(final ApiError apiError, final DataCallback callback, final Object extra) {

        if (apiError == null) {

            ChunkedLogger.error("TXABaseDataService", "service callback model is null");

        } else {

            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {
                @Override
                public void onPrepare() {

                }

                @Override
                public void onRun() {

                    if (callback != null) {
                        callback.onResult(apiError, extra);
                    }
                }
            });
        }

    }

    /**
     * Only code and msg are read here; detail is parsed separately in requestModel.
     */
    private ApiError toServiceResult(ApiResponse response) {

        return ApiError.fromCodeAndMessage(response.code, response.msg);
    }

    // Models expose a static modelWithJson(JsonElement) factory.
    private <T extends TXADataModel> T modelFromJson(Class<T> t, JsonElement jsonElement) {

        T model = null;

        try {

            // getMethod finds only public methods, inherited ones included, and invoke with a null
            // receiver needs the method to be static.
            Method method = t.getMethod("modelWithJson", JsonElement.class);
            model = (T) method.invoke(null, jsonElement);

        } catch (NoSuchMethodException e) {

            ApiError2.create(1012020015L, e).setTag("TXABaseDataService");

        } catch (InvocationTargetException e) {

            ApiError2.create(1012020016L, e).setTag("TXABaseDataService");

        } catch (IllegalAccessException e) {

            ApiError2.create(1012020017L, e).setTag("TXABaseDataService");
        }

        // Null after any of the three caught failures; other exceptions propagate to
        // requestModel's catch block.
        return model;
    }
}
