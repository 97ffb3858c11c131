package unnamed;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Callback forms of the CRM comment screens.
 */
public class Callbacks {

    /**
     * A ServiceDataHelper.ModelCallback that receives the result as an ApiError: the service's
     * ApiResult is passed on as one.
     */
    public interface ModelCallback<T extends TXDataModel> extends ServiceDataHelper.ModelCallback<T> {

        void onModelResult(ApiError error, T model, Object param);

        @Override
        default void onModelResult(ApiResult result, T model, Object tag) {
            ApiError error = result instanceof ApiError ? (ApiError) result
                    : ApiError.fromCodeAndMessage(result == null ? -1L : result.code, result == null ? null : result.msg);
            onModelResult(error, model, tag);
        }
    }
}
