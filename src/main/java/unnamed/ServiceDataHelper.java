/*
 * Converts an ApiResponse (code, msg, detail, paging info) into an ApiResult plus a parsed model,
 * a model list or no data, and hands delivery to MainThreadDispatcher. Models are built
 * reflectively through a public static modelWithJson(JsonElement) on the target class, or through
 * TXDataModel.doParse on the deprecated path. On both paths a non-zero server code passes through
 * untouched. A success code with an empty detail, or a detail that cannot be parsed, is changed
 * into a locally coded error. Each nested callback interface has two default forms that forward to
 * each other through CallbackHops, so an implementation can override whichever form it prefers.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a ApiResponse's code, msg and detail into results and delivers them to callbacks
 * through MainThreadDispatcher.
 */
public class ServiceDataHelper {
    @SuppressWarnings("all")
    private static final String TAG = ServiceDataHelper.class.getSimpleName();

    /**
     * Parses detail as a JSON array and builds one model per element. The ListDataCallback always
     * receives a list, which is empty when the code is non-zero or parsing fails before any item.
     */
    protected <T extends TXDataModel> void parseModelList(ApiResponse request, final Class<T> clz, final ListDataCallback<T> callback, final Object tag) {
        final String detail = request.detail;

        ApiResult result = toServiceResult(request);
        final List<T> modelList = new ArrayList<T>();
        // Parsing is attempted only for code 0. Any other code reaches the callback with the
        // server's code and msg and an empty list.
        if (result.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detail)) {
                    JsonArray array = JsonUtils.parseArray(detail);
                    if (array != null && !array.isJsonNull()) {
                        for (JsonElement element : array) {
                            T item = null;
                            // Only object and array elements are converted. Primitive or JSON null
                            // elements, and elements whose conversion returns null, are left out
                            // of the list.
                            if (element.isJsonObject()) {
                                item = modelFromJson(clz, element.getAsJsonObject());
                            } else if (element.isJsonArray()) {
                                item = modelFromJson(clz, element.getAsJsonArray());
                            }
                            if (item != null) {
                                modelList.add(item);
                            }
                        }
                    }
                } else {
                    // Code 0 with no detail counts as an error here (1012021014), not as an empty
                    // success.
                    ApiError error = ApiError.of(1012021014L);
                    error.log(TAG);
                    result = ApiResult.fromResult(error);
                }
            } catch (Exception e) {
                ApiError error = ApiError.of(1012021006L, e);
                error.log(TAG);
                result = ApiResult.fromResult(error);
            }
        }
        dispatchList(result, modelList, callback, tag);
    }

    protected <T extends TXDataModel> void parseModel(ApiResponse request, final Class<T> clz, final ModelCallback<T> callback, final Object tag) {

        final String detail = request.detail;
        ApiResult result = toServiceResult(request);
        T model = null;

        // On any non-zero code, or when detail is empty or fails to parse, model stays null.
        if (result.code == 0L) {
            try {
                if (!TextUtils.isEmpty(detail)) {
                    JsonElement element = JsonUtils.parseElement(detail);
                    // modelFromJson returns null on reflection failures without throwing, so the
                    // result can keep code 0 while model is null.
                    model = modelFromJson(clz, element);
                } else {
                    ApiError error = ApiError.of(1012021014L);
                    error.log(TAG);
                    result = ApiResult.fromResult(error);
                }
            } catch (Exception e) {
                ApiError error = ApiError.of(1012021006L, e);
                error.log(TAG);
                result = ApiResult.fromResult(error);
            }
        }
        dispatchModel(result, model, callback, tag);
    }

    /**
     * Passes on only code and msg and never reads detail.
     */
    protected void dispatchRawCallback(ApiResponse request, final DataBackCallback callback, final Object tag) {
        ApiResult result = toServiceResult(request);
        dispatchRaw(result, callback, tag);
    }

    private <T extends TXDataModel> void dispatchList(final ApiResult result, final List<T> modelList, final ListDataCallback<T> callback, final Object tag) {
        // A null result means nothing is posted and the callback is never called.
        if (result == null) {
            ChunkedLogger.error(TAG, "service callback model is null");
            return;
        }

        // The callback runs from onDispatch of the posted task, and onPrepare is left empty. A
        // null callback is skipped at dispatch time.
        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onDispatch() {
                if (callback != null) {
                    callback.onListResult(result, modelList, tag);
                }
            }
        });
    }

    private <T extends TXDataModel> void dispatchModel(final ApiResult result, final T model, final ModelCallback<T> callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error(TAG, "service callback model is null");
            return;
        }

        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onDispatch() {
                if (callback != null) {
                    callback.onModelResult(result, model, tag);
                }
            }
        });
    }

    private void dispatchRaw(final ApiResult result, final DataBackCallback callback, final Object tag) {
        if (result == null) {
            ChunkedLogger.error(TAG, "service callback model is null");
            return;
        }

        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onDispatch() {
                if (callback != null) {
                    callback.onDataBack(result, tag);
                }
            }
        });
    }

    private ApiResult toServiceResult(ApiResponse request) {
        // Copies the server code and msg as they are, without reading detail.
        ApiResult r = ApiResult.fromCodeAndMessage(request.code, request.msg);
        return r;
    }

    private <T extends TXDataModel> T modelFromJson(final Class<T> clz, final JsonElement element) {
        try {
            // getMethod finds only public methods. invoke with a null receiver works because
            // modelWithJson must be static.
            Method method = clz.getMethod("modelWithJson", JsonElement.class);
            T model = (T) method.invoke(null, element);
            return model;
        } catch (NoSuchMethodException e) {
            ApiError error = ApiError.of(1012020015L, e);
            error.log(TAG);
        } catch (InvocationTargetException e) {
            ApiError error = ApiError.of(1012020016L, e);
            error.log(TAG);
        } catch (IllegalAccessException e) {
            ApiError error = ApiError.of(1012020017L, e);
            error.log(TAG);
        }
        return null;
    }

    /**
     * 解析json数据，派发数据
     */
    @Deprecated
    protected static <T extends TXDataModel> T parseAndDispatch(ApiResponse req, Class<T> clazz, ServiceCallback<T> callback, Object tag) {
        // Starts from the server code. For code 0 the message is blanked and only restored below
        // for the two placeholder model classes.
        ApiResult result = toServiceResultOrEmpty(req);
        ApiError error = null;
        T model;
        // TXBooleanDataModel and TXNullableDataModel get a placeholder model even before parsing,
        // so callers of these two classes receive a non-null return even on error. Every other
        // class starts from null.
        if (clazz == TXBooleanDataModel.class) {
            model = (T) new TXBooleanDataModel();
            ((TXBooleanDataModel) model).isSuccess = false;
        } else if (clazz == TXNullableDataModel.class) {
            model = (T) new TXNullableDataModel();
        } else {
            model = null;
        }

        if (req.code == 0L) {
            try {
                // A detail that is the literal two-character JSON empty string is treated like an
                // empty detail.
                if (!TextUtils.isEmpty(req.detail) && !"\"\"".equals(req.detail)) {
                    model = TXDataModel.doParse(req.detail, clazz);

                    // doParse returning null becomes error 1012021006, but unlike the catch below
                    // it is not logged.
                    if (model == null) {
                        error = ApiError.of(1012021006L);
                    } else {
                        if (model instanceof TXListDataModel) {
                            ((TXListDataModel) model).pageInfo = new TXListDataModel.PageInfo();
                            if (req.info != null) {
                                ((TXListDataModel) model).pageInfo.currentPage = req.info.left;
                                ((TXListDataModel) model).pageInfo.currentPageCount = req.info.top;
                                ((TXListDataModel) model).pageInfo.pageSize = req.info.right;
                                ((TXListDataModel) model).pageInfo.totalCount = req.info.bottom;
                                // hasMore compares items covered so far with the total. With
                                // currentPage 2, pageSize 20 and total 45, 40 < 45 gives true; on
                                // page 3, 60 < 45 gives false. When info is null, pageInfo keeps
                                // its defaults.
                                int nextPageSum = req.info.left * req.info.right;
                                ((TXListDataModel) model).pageInfo.hasMore = nextPageSum < req.info.bottom;
                            }
                        }
                        // Successful parsing resets the result to code 0, so the server's msg is
                        // dropped on this path.
                        result = ApiResult.fromCode(0L);
                    }
                } else {
                    // An empty detail is a success only for the two placeholder classes. The
                    // boolean model is flipped to isSuccess true and the server msg is kept, while
                    // any other class gets error 1012021014.
                    if (clazz == TXBooleanDataModel.class) {
                        ((TXBooleanDataModel) model).isSuccess = true;
                        result = ApiResult.fromCodeAndMessage(0L, req.msg);
                    } else if (clazz == TXNullableDataModel.class) {
                        result = ApiResult.fromCodeAndMessage(0L, req.msg);
                    } else {
                        error = ApiError.of(1012021014L);
                    }
                }
            } catch (Exception e) {
                error = ApiError.of(1012021006L, e);
                error.log(TAG);
            }
        } else {
            // A non-zero code produces an error carrying the server's code and msg. Any
            // placeholder model is still returned but is not delivered, because an error takes
            // precedence.
            error = ApiError.of(req.code, req.msg);
        }

        dispatchResult(result, model, error, callback, tag);
        // The return value is the parsed or placeholder model and does not depend on when the
        // callback runs.
        return model;
    }

    @Deprecated
    protected static <T extends TXDataModel> void dispatchResult(final ApiResult result, final T model,
                                                                 final ApiError error, final ServiceCallback<T> callback, final Object tag) {
        // 没有result, 或model与error都为空时不派发
        if (result == null || (model == null && error == null)) {
            ChunkedLogger.error(TAG, "service callback model is null");
            return;
        }

        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onDispatch() {
                // Exceptions thrown by the callback are caught and logged here, so they stop
                // inside onDispatch instead of leaving it.
                try {
                    if (callback != null) {
                        if (error != null) {
                            // Enters the onError chain of ServiceCallback's default forms,
                            // starting from the ApiError form.
                            callback.onError(error, tag);
                        } else {
                            callback.onSuccess(result, model, tag);
                        }
                    }
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "service on data back error, e:" + e.getLocalizedMessage());
                }
            }
        });
    }

    @Deprecated
    protected static <T extends TXDataModel> void dispatchWithDefault(T model, ApiError error, ServiceCallback<T> callback, Object tag) {
        // Uses a code-0 result with an empty message, so this path never returns early for a
        // missing result.
        dispatchResult(emptyServiceResult(), model, error, callback, tag);
    }

    @Deprecated
    private static ApiResult toServiceResultOrEmpty(ApiResponse req) {
        ApiResult r;
        // Drops msg when the code is 0 and keeps it for every other code.
        if (0L == req.code) {
            r = ApiResult.fromCodeAndMessage(0L, "");
        } else {
            r = ApiResult.fromCodeAndMessage(req.code, req.msg);
        }

        return r;
    }

    @Deprecated
    protected static ApiResult emptyServiceResult() {
        ApiResult r = ApiResult.fromCodeAndMessage(0L, "");
        return r;
    }

    /**
     * Raw callback carrying only the result and tag, with no parsed data.
     */
    public interface DataBackCallback {
        /**
         * Converts the ApiResult with ApiError2.from and forwards to the other form. It forwards
         * only when CallbackHops.enter() returns true, and exit runs in finally, so it is paired
         * even if the override throws.
         */
        default void onDataBack(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataBack(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
        default void onDataBack(ApiError result, Object tag) {
            // Casts back to ApiResult and forwards. Together with the form above, this lets either
            // signature be overridden.
            if (CallbackHops.enter()) {
                try {
                    onDataBack((ApiResult) result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }

    public interface ModelCallback<T extends TXDataModel> {
        /**
         * Same two-way forwarding as DataBackCallback. The ApiResult form converts with
         * ApiError2.from, and the ApiError form casts back.
         */
        default void onModelResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onModelResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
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

    public interface ListDataCallback<T extends TXDataModel> {
        /**
         * Same two-way forwarding for list results. The list itself is passed on unchanged in both
         * directions.
         */
        default void onListResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onListResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        // The forms below are the same callback under the names implementations use; each passes
        // on to the next, so whichever form an implementation overrides is the one that runs.
        default void onListResult(ApiError result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onListResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }
    }
}
