/*
 * Turns raw API responses into an ApiError plus, for model calls, a parsed model, and delivers
 * both to IM callbacks on the main thread. The response code and message always become the
 * ApiError. Only a zero code leads to parsing the detail body, which is done by reflectively
 * calling the model class's static modelWithJson. An empty body or any parsing failure replaces
 * that error with a logged ApiError2-based one, and the model stays null. Delivery is posted
 * through MainThreadExecutor.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMDataModel;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;

public class ImBaseDataService extends ServiceDataHelper {

    protected <T extends TXIMDataModel> void dispatchModel(ApiResponse response, Class<T> model, final ImModelCallback<T> callback, final Object tag) {
        final String result = response.detail;
        T newModel = null;
        ApiError error = toServiceResult(response);

        // Zero is the success code; any other code goes to the callback unchanged, with a null
        // model.
        if (error.code == 0L) {
            try {
                // TextUtils.isEmpty is true for both a null and an "" detail; either is reported
                // with code 1012021014 instead of a model.
                if (!TextUtils.isEmpty(result))
                    newModel = modelFromJson(model, JsonUtils.parse(result));
                else {
                    ApiError2 apiError2 = ApiError2.of(1012021014L);
                    apiError2.log("TXIMBaseDataService");
                    error = ApiError.fromResult(apiError2);
                }
            } catch (Exception e) {
                ApiError2 apiError2 = ApiError2.withCause(1012021006L, e);
                apiError2.log("TXIMBaseDataService");
                error = ApiError.fromResult(apiError2);
            }
        }
        // Reached on both success and error paths; the model is null unless parsing succeeded.
        notifyModel(error, newModel, callback, tag);
    }

    /**
     * Result-only calls skip body parsing entirely and report just the response code and message.
     */
    protected void dispatchResult(ApiResponse response, ImCallback callback, Object tag) {
        ApiError error = toServiceResult(response);
        notifyResult(error, callback, tag);
    }

    private <T extends TXIMDataModel> void notifyModel(final ApiError error, final T model, final ImModelCallback<T> callback, final Object tag) {

        // A null error is only logged, and the callback is not called.
        if (error == null)
            ChunkedLogger.error("TXIMBaseDataService", "service callback model is null");
        else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {

                @Override
                public void onBackground() {

                }

                @Override
                public void onMainThread() {
                    // The callback's null check runs on the main thread, so a missing callback is
                    // skipped there.
                    if (callback != null)
                        callback.onModel(error, model, tag);
                }
            });
        }
    }

    private void notifyResult(final ApiError error, final ImCallback callback, final Object tag) {
        if (error == null)
            ChunkedLogger.error("TXIMBaseDataService", "service callback model is null");
        else {
            MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {

                @Override
                public void onBackground() {

                }

                @Override
                public void onMainThread() {
                    if (callback != null)
                        callback.onResult(error, tag);
                }
            });
        }
    }

    private ApiError toServiceResult(ApiResponse response) {
        return ApiError.fromCodeAndMessage(response.code, response.msg);
    }

    /**
     * The model class must declare a static modelWithJson(JsonElement). Each reflection failure is
     * logged under its own code and rethrown, so the caller reports it as an error.
     */
    private <T extends TXIMDataModel> T modelFromJson(Class<T> model, JsonElement result) {
        try {
            // Invoking with a null receiver targets a static method. The unchecked cast relies on
            // that method returning the requested model type.
            return (T) model.getMethod("modelWithJson", JsonElement.class).invoke(null, result);
        } catch (NoSuchMethodException e) {
            ApiError2.withCause(1012020015L, e).log("TXIMBaseDataService");
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            ApiError2.withCause(1012020016L, e).log("TXIMBaseDataService");
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            ApiError2.withCause(1012020017L, e).log("TXIMBaseDataService");
            throw new IllegalStateException(e);
        }
    }

    /**
     * The two forms are one callback; each passes on to the other, so whichever an implementation
     * overrides is the one that runs.
     */
    public interface ImModelCallback<T extends TXIMDataModel> {
        /**
         * When CallbackHops.enter() returns false nothing is forwarded; otherwise exit() runs in
         * finally even if the other form throws.
         */
        default void onModel(ApiError error, T model, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    // The cast selects the ApiResult overload and passes the same error object on.
                    onModel((ApiResult) error, model, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModel(ApiResult result, T model, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModel(ApiError2.from(result), model, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    /**
     * The two forms are one callback; each passes on to the other, so whichever an implementation
     * overrides is the one that runs.
     */
    public interface ImCallback {
        default void onResult(ApiError error, Object tag) {
            // Same forwarding guard as in ImModelCallback, but without a model.
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) error, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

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
}
