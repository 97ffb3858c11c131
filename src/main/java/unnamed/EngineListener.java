package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

/**
 * Engine events. SocketEngine.stop clears the listener, so no calls reach it after stop, unless
 * the engine restarts itself after being offline too long, which sets it again.
 */
public interface EngineListener {

    /**
     * 引擎启动或收到对应的socket消息时通知
     */
    void onStart();

    /**
     * 通知人数更新
     *
     * @param count 当前在线直播人数
     */
    void onCountChanged(int count);

    /**
     * 通过消息接口拉取到新消息
     *
     * @param messages 消息列表
     */
    void onMessagesReceived(List<TXWLMessageModel> messages);
}
