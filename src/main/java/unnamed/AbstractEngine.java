/*
 * Base for live-room engines that share one LiveApiClient from RepositoryProvider and turn its
 * asynchronous replies into callbacks. Room-wide results, the fetched message list, go to the
 * EngineListener given to setListener. Per-message results go to the MessageCallback passed with
 * each call, tagged with the msgKey read before the request. Subclasses supply start, stop and
 * isRunning, set roomId, and handle network changes; the engine itself is the first argument of
 * each client call made here.
 */
package unnamed;

import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudioMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLImageMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.util.List;

/**
 * 引擎抽象类 包含发送消息的方法
 */
public abstract class AbstractEngine implements TXNetworkChangeManager.NetworkChangeListener {

    /**
     * May be null; fetched messages are then dropped without any notice.
     */
    protected EngineListener listener;
    protected LiveApiClient repository;
    /**
     * Assigned by subclasses; fetchMessages sends it with every request.
     */
    protected long roomId;

    protected boolean running;

    public AbstractEngine() {
        // Every engine shares the single LiveApiClient held by the RepositoryProvider
        // singleton.
        repository = RepositoryProvider.getInstance().getRepository();
    }

    public void setListener(EngineListener listener) {
        this.listener = listener;
    }

    public long getRoomId() {
        return roomId;
    }

    public abstract boolean isRunning();

    /**
     * 引擎启动
     */
    public abstract void start();

    /**
     * 引擎停止
     */
    public abstract void stop();

    /**
     * 拉取消息列表
     */
    public void fetchMessages() {
        // The listener hears only successes: code 0 with a listener set delivers the list, and any
        // other code is logged and dropped, so failures never reach it.
        repository.fetchMessages(this, roomId, 1, 3, new ApiCallbacks.ListCallback<TXWLMessageModel>() {
            @Override
            public void onListResult(ApiResult apiResult, List<TXWLMessageModel> models, Object extra) {
                if (0L == apiResult.code) {
                    if (listener != null) {
                        listener.onMessagesReceived(models);
                    }
                } else {
                    ChunkedLogger.debug("TXWLAbstractEngine", apiResult.toString());
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param message  需要发送的消息
     * @param callback 回调
     */
    public void sendMessage(TXWLMessageModel message, final MessageCallback callback) {
        // The key is read before the request, so both callback paths report the caller's key
        // rather than anything from the reply model, whose parameter hides this one.
        final String msgKey = message.msgKey;
        repository.sendMessage(this, message, new ApiCallbacks.ApiCallback<TXWLMessageModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXWLMessageModel message, Object extra) {
                if (0L == apiResult.code) {
                    callback.onSendSuccess(msgKey, message);
                } else {
                    // callback is used without a null check, so a null callback throws when the
                    // reply arrives.
                    callback.onSendFailure(msgKey, ApiError.fromCodeAndMessage(apiResult.code, apiResult.msg));
                }
            }
        });
    }

    /**
     * 上传图片或语音消息中的文件
     */
    public void uploadMedia(TXWLMessageModel message, final MessageCallback callback) {
        final String msgKey = message.msgKey;
        // The casts tie type 1 to an image body and type 2 to an audio body; any other type sends
        // no request and never calls the callback.
        int type = message.getType();
        if (type == 1) {
            final String filePath = ((TXWLImageMessageBodyModel) message.messageBody).filePath;
            repository.uploadImage(this, filePath, new ApiCallbacks.ApiCallback<TXWLMediaModel>() {
                @Override
                public void onModelResult(ApiResult apiResult, TXWLMediaModel media, Object extra) {
                    if (0L == apiResult.code) {
                        // Only the upload happens here; success returns the local filePath with
                        // the server media so the caller can match them and send the message
                        // itself.
                        callback.onMediaUploaded(msgKey, filePath, media);
                    } else {
                        // Upload failures share onSendFailure with send failures, giving the
                        // caller one failure path for both steps.
                        callback.onSendFailure(msgKey, ApiError.fromCodeAndMessage(apiResult.code, apiResult.msg));
                    }
                }
            });
        } else if (type == 2) {
            final String filePath = ((TXWLAudioMessageBodyModel) message.messageBody).filePath;
            repository.uploadAudio(this, filePath, new ApiCallbacks.ApiCallback<TXWLMediaModel>() {
                @Override
                public void onModelResult(ApiResult apiResult, TXWLMediaModel media, Object extra) {
                    if (0L == apiResult.code) {
                        callback.onMediaUploaded(msgKey, filePath, media);
                    } else {
                        callback.onSendFailure(msgKey, ApiError.fromCodeAndMessage(apiResult.code, apiResult.msg));
                    }
                }
            });
        }
    }
}
