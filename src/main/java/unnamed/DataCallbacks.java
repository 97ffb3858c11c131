package unnamed;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

/**
 * Callback types of the data services. Every callback gets the result (code 0 on success), the
 * data, and the tag or extra the caller passed along. It is also the base of the services written
 * against these types (TeacherRequestManager), with the parsing of TXDataService.
 */
public class DataCallbacks extends TXDataService {

    /**
     * The list callbacks here are list callbacks of both TXDataService and ServiceDataHelper; they
     * are parsed as TXDataService parses them.
     */
    protected <T extends TXDataModel> void parseModelList(ApiResponse response, Class<T> clazz, ListCallback<T> callback, Object tag) {
        super.parseModelList(response, clazz, (TXDataService.ListCallback<T>) callback, tag);
    }

    /**
     * Receives the result of an action; each form passes on to the next. It is also the
     * result callback of TXDataService.
     */
    public interface ActionCallback extends TXDataService.ResultCallback {

        default void onResult(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onActionResult(result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onActionResult(ApiResult result, Object tag) {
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
     * Receives the result of an action; also the result callback of TXDataService.
     */
    public interface Callback extends TXDataService.ResultCallback {
        void onResult(ApiResult result, Object tag);

    }

    /**
     * Receives the result of an action; also the data callback of ServiceDataHelper.
     */
    public interface DataBackCallback extends ServiceDataHelper.DataBackCallback {

        default void onDataBack(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataBack((ApiResult) result, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onDataBack(ApiResult result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataBack(ApiError2.from(result), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one item (a cached one, for example); each form passes on to the other.
     */
    public interface ItemCallback<T> {

        default void onItemResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onItem(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onItem(ApiError result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onItemResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives a list of items; each form passes on to the other. It is also the list callback of
     * ServiceDataHelper.
     */
    public interface ListDataCallback<T extends TXDataModel> extends ServiceDataHelper.ListDataCallback<T> {

        default void onListResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onListResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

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

    /**
     * Receives a list of items; also the list callback of ServiceDataHelper, TXDataService and
     * ApiCallbacks.
     */
    public interface ListCallback<T extends TXDataModel> extends ApiCallbacks.ListCallback<T> {

        default void onListResult(ApiResult result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    notifyListCallback(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void notifyListCallback(ApiError result, List<T> data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    notifyListCallback((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void notifyListCallback(ApiResult result, List<T> data, Object tag) {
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
                    onListResult((ApiResult) result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }

    /**
     * Receives one model; its forms are those of ApiCallbacks.ApiCallback, each passing on to the
     * next. It is also the model callback of ServiceDataHelper and TXDataService.
     */
    public interface ModelCallback<T extends TXDataModel> extends ApiCallbacks.ApiCallback<T> {
    }

    /**
     * Receives one model.
     */
    public interface ModelDataCallback<T> {
        void onResult(ApiError result, T data, Object tag);

    }

    /**
     * Receives the result of an action.
     */
    public interface ObjectCallback {
        void onResult(ApiResult result, Object tag);

    }

    /**
     * Receives one model with the service result; also the model callback of TXDataService, whose
     * result it gets as a ServiceResult.
     */
    public interface OnDataListener<T extends TXDataModel> extends TXDataService.ModelCallback<T> {
        void onDataBack(ServiceResult result, T data, Object tag);

        default void onModelResult(ApiError result, T data, Object tag) {
            onDataBack(ServiceResult.from(result), data, tag);
        }

    }

    /**
     * Receives the result and its model. The forms below are one callback under its several names:
     * each passes on to the next, so whichever form an implementation overrides is the one that runs;
     * the two-argument forms get the tag without the model, which is carried past them. It is also the model and result
     * callback of ServiceDataHelper and TXDataService.
     */
    public interface ResultCallback<T extends TXDataModel> extends ApiCallbacks.ApiCallback<T>, TXDataService.ResultCallback {

        default void onResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onSuccess(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onSuccess(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onDataResult(result, data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onDataResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    // On through the ApiError forms of ApiCallback, which come back to
                    // onModelResult(ApiResult, ...).
                    onModelResult(ApiError2.from(result), data, tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

        default void onModelResult(ApiResult result, T data, Object tag) {
            if (CallbackHops.enter()) {
                // The model is carried through the two-argument forms, so that an implementation
                // of a model form still gets it when the round comes back to one.
                Object before = CallbackHops.carry(data);
                try {
                    onResult(result, tag);
                } finally {
                    CallbackHops.restore(before);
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

        @SuppressWarnings("unchecked")
        default void onResult(ApiError result, Object tag) {
            if (CallbackHops.enter()) {
                try {
                    onResult((ApiResult) result, (T) CallbackHops.take(), tag);
                } finally {
                    CallbackHops.exit();
                }
            }
        }

    }
}
