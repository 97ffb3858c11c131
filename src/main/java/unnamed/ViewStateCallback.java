package unnamed;

/**
 * 业务对应view 可能需要提供的一些方法
 * 1. 状态
 * 2. 回调
 */

public interface ViewStateCallback {

    void onStart();

    void onStop();

    /**
     * The meaning of classTag and code is left to implementations.
     */
    void onResult(String classTag, int code);

    int getStatus();

    boolean isActive();
}
