package unnamed;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * service 回调方法
 */
public interface ServiceCallback<T extends TXDataModel> {
    /**
     * @param result response字段
     * @param data   业务数据
     * @param tag    请求的tag值
     */
    default void onSuccess(ApiResult result, T data, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onSuccess(ApiError2.from(result), data, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    /**
     * The same call as onSuccess(ApiResult, T, Object), for implementations written with this
     * form; each form passes on to the other.
     */
    default void onSuccess(ApiError result, T data, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onSuccess((ApiResult) result, data, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    /**
     * @param error 错误类型
     * @param tag   请求的tag值
     */
    default void onError(ApiError error, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onError(ApiError2.from(error), tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    /**
     * The same call as onError(ApiError, Object), for implementations written with the
     * ApiError2 or RequestError form; each form passes on to the next.
     */
    default void onError(ApiError2 error, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onError(RequestError.from(error), tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    default void onError(RequestError error, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onFailure(error, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }

    /** The same call as onError(ApiError, Object), under the name some callers give it. */
    default void onFailure(ApiError error, Object tag) {
        if (CallbackHops.enter()) {
            try {
                onError(error, tag);
            } finally {
                CallbackHops.exit();
            }
        }
    }
}
