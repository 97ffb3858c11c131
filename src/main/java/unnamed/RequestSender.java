package unnamed;

/**
 * Sends one request and reports its outcome through the given callback.
 */
public interface RequestSender {

    /**
     * @param apiResult  api 结果接口
     * @param urlSuppler url提供者
     * @param dumper     请求配置信息
     * @param callback   回调监听
     */
    void request(ApiResult apiResult, String urlSuppler, RequestDumper dumper, ResponseCallback callback);
}
