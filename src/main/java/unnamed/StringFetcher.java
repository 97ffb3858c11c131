package unnamed;

/**
 * Same shape as Fetcher, with the callback parameter fixed to String.
 */
public interface StringFetcher {
    /**
     * 获取 callHandle 实例。
     * @return callHandle 实例。
     */
    RequestHandle fetch(String callback);

}
