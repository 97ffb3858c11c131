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
    void onSuccess(ApiResult result, T data, Object tag);

    /**
     * @param error 错误类型
     * @param tag   请求的tag值
     */
    void onError(ApiError error, Object tag);
}
