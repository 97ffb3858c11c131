package unnamed;

/**
 * WebSocketEngine reports 1 on start, and 0 on stop or when the token retries run out.
 */
public interface ConnectionStatusListener {

    /**
     * 连接状态发生变化（0 未连接，1 连接中，2 已连接）
     */
    void onStatusChanged(int status);
}
