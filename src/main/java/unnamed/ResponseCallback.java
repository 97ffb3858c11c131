package unnamed;

/**
 * Receives the response together with the details of the request it answers.
 */
public interface ResponseCallback {
    /**
     * 响应结果
     *
     * @param result 响应的数据
     * @param dumper 请求信息
     */
    void onResult(ApiResponse result, RequestDumper dumper);
}
