package unnamed;

/**
 * Generic over the callback type. Each fetch returns the HttpCall handle of the request it starts.
 */
public interface Fetcher<T> {

    /**
     * 获取 callHandle 实例。
     * @return callHandle 实例。
     */
    RequestHandle fetch(T callback);

}
