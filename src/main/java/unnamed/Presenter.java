/*
 * Lets a presenter hand itself to its view once it is constructed.
 */
package unnamed;

public interface Presenter<T> {
    /***
     *
     * Presenter初始化完成后,将此Presenter回调给V进行绑定
     */
    void onBind(T presenter);
}
