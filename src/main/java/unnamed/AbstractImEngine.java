/*
 * Base for the IM sync engines: it holds the sync listener, the speed listener, the network status
 * and two latency windows, and performs the HTTP calls shared by every engine. loadMessages and
 * sendMessage each pass the request start time along with the request, measure the elapsed time
 * when the callback arrives, store it in pullLatencies, and then call updateSpeedLevel.
 * updateSpeedLevel averages the window that belongs to the concrete engine and maps that average
 * to a level from 1 to 3. Subclasses supply start and stop.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMSendMessageResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUploadResultModel;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

public abstract class AbstractImEngine {

    /**
     * Receives speed levels from 1 (fast) to 3 (slow), from updateSpeedLevel and also directly
     * from WebSocketEngine when it gives up on a connection.
     */
    public interface SpeedLevelListener {

        void onSpeedLevel(int level);
    }

    //消息同步
    protected MessageSyncListener listener;

    /**
     * Round-trip times in milliseconds, added by the loadMessages and sendMessage callbacks and
     * averaged for PollingEngine; both engines clear it in stop.
     */
    protected LatencyWindow<Long> pullLatencies = new LatencyWindow<>(50);
    /**
     * Averaged by getAverageLatency only when the engine is a WebSocketEngine.
     */
    protected LatencyWindow<Long> pushLatencies = new LatencyWindow<>(50);
    /**
     * Set from outside; WebSocketEngine.onReconnect reads it to choose between waiting until stop
     * and waiting 5 seconds.
     */
    private TXNetworkChangeManager.NetworkStatus networkStatus;

    public SpeedLevelListener speedListener;

    /**
     * The locator is a singleton and returns the same service object on every call, so every
     * engine shares one instance.
     */
    protected ImMessageService apiService = ImServiceLocator.getInstance().getApiService();

    public AbstractImEngine() {
    }

    public void setNetworkStatus(TXNetworkChangeManager.NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

    public TXNetworkChangeManager.NetworkStatus getNetworkStatus() {
        return this.networkStatus;
    }

    public void setListener(MessageSyncListener listener) {
        // PollingEngine's timer task reads listener while holding this same monitor, so swapping
        // the listener cannot interleave with a sync request.
        synchronized (this) {
            this.listener = listener;
        }
    }

    public void setSpeedListener(SpeedLevelListener speedListener) {
        this.speedListener = speedListener;
    }

    /**
     * Picks the window by concrete type and returns the integer mean, or 0 when the window is
     * empty or the engine is some other subclass. Example: pull latencies of 100 and 301 give 401
     * / 2 = 200.
     */
    protected long getAverageLatency() {
        long averageLatency = 0;
        long totalLatency = 0;
        if (this instanceof PollingEngine) {
            int size = pullLatencies.size();
            for (Long latency : pullLatencies.snapshot()) {
                totalLatency += latency;
            }
            if (size == 0) {
                averageLatency = 0;
            } else {
                averageLatency = totalLatency / size;
            }
        } else if (this instanceof WebSocketEngine) {
            int size = pushLatencies.size();
            for (Long latency : pushLatencies.snapshot()) {
                totalLatency += latency;
            }
            if (size == 0) {
                averageLatency = 0;
            } else {
                averageLatency = totalLatency / size;
            }
        }
        return averageLatency;

    }

    /**
     * Ten seconds in milliseconds; the level thresholds are 2000 ms (a fifth of this) and 10000
     * ms.
     */
    static final long DETECTION_TIME = 10 * 1000L;

    /**
     * 根据平均延迟通知速度等级：1 快，2 一般，3 慢
     */
    protected int updateSpeedLevel() {
        // Example: an average of 1999 gives level 1, 2000 gives 2, 9999 gives 2, and 10000 gives
        // 3. Nothing is computed when no speed listener is set.
        if (speedListener != null) {
            long averageLatency = getAverageLatency();
            if (averageLatency < DETECTION_TIME / 5) {
                speedListener.onSpeedLevel(1);
            } else if (averageLatency < DETECTION_TIME) {
                speedListener.onSpeedLevel(2);
            } else {
                speedListener.onSpeedLevel(3);
            }
        }
        return 3;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * 获取会话消息列表
     *
     * @param testCursor 该游标之后的消息
     */
    public void loadMessages(String testCursor) {
        // The last argument, the current time, is the tag that the callback reads back as the
        // request start time.
        apiService.fetchMessages(
                this, testCursor,
                new ImBaseDataService.ImModelCallback<TXIMMessageListModel>() {
                    @Override
                    public void onModel(ApiResult result, TXIMMessageListModel model, Object tag) {
                        if (result.code == 0) {
                            if (listener != null) {
                                listener.onMessageList(model);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(result);
                            }
                            ChunkedLogger.debug("TXIMAbstractEngine", result.toString());
                        }
                        // The latency is recorded whether the request succeeded or failed, so
                        // failures also affect the speed level.
                        long requestTime = (Long) tag;
                        pullLatencies.offer(System.currentTimeMillis() - requestTime);
                        updateSpeedLevel();
                    }

                }, System.currentTimeMillis()
        );
    }


    /**
     * index is not used here; it is handed back unchanged as the retryTime argument of both
     * callback methods. The content is sent as the JSON from its toJson.
     */
    public void sendMessage(final TXIMMessage msg, final MessageSendCallback callback, final int index) {
        final long messageId = msg.getId();
        apiService.sendMessage(
                this,
                msg.getMsgType(),
                msg.getSenderId(),
                msg.getSenderRole(),
                msg.getReceiverId(),
                msg.getReceiverRole(),
                msg.getContent().toJson(),
                new ImBaseDataService.ImModelCallback<TXIMSendMessageResultModel>() {
                    @Override
                    public void onModel(ApiResult result, TXIMSendMessageResultModel model, Object tag) {
                        if (result.code == 0) {
                            callback.onSendSuccess(messageId, model, index);
                        } else {
                            callback.onSendFailure(messageId, ApiError.of(result.code, result.msg), index);
                        }
                        // Send round trips go into the same pull window as message fetches.
                        long requestTime = (Long) tag;
                        pullLatencies.offer(System.currentTimeMillis() - requestTime);
                        updateSpeedLevel();
                    }
                }, System.currentTimeMillis());
    }

    /**
     * 上传消息附属内容（文件）(1 图片，2 语音)
     */
    public void uploadMessageContent(final TXIMMessage msg, final MessageSendCallback callback, final int index) {
        // Message type 1 needs an ImageContent and type 2 needs an AudioContent, otherwise the
        // cast throws. For any other type no request is made and the callback is never called.
        // Uploads record no latency.
        final long messageId = msg.getId();
        int msgType = msg.getMsgType();
        if (msgType == 1) {
            final String absolutePath = ((ImageContent) msg.getContent()).fileName;
            apiService.uploadImage(
                    this,
                    absolutePath,
                    new ImBaseDataService.ImModelCallback<TXIMUploadResultModel>() {
                        @Override
                        public void onModel(ApiResult result, TXIMUploadResultModel model, Object tag) {
                            if (result.code == 0) {
                                // The local path is returned with the result so that the caller
                                // can match the upload to its file.
                                callback.onUploadResult(messageId, absolutePath, model, index);
                            } else {
                                callback.onSendFailure(messageId, ApiError.of(result.code, result.msg), index);
                            }

                        }
                    });
        } else if (msgType == 2) {
            final String absolutePath = ((AudioContent) msg.getContent()).fileName;
            apiService.uploadFile(
                    this,
                    absolutePath,
                    new ImBaseDataService.ImModelCallback<TXIMUploadResultModel>() {
                        @Override
                        public void onModel(ApiResult result, TXIMUploadResultModel model, Object tag) {
                            if (result.code == 0) {
                                callback.onUploadResult(messageId, absolutePath, model, index);
                            } else {
                                callback.onSendFailure(messageId, ApiError.of(result.code, result.msg), index);
                            }
                        }
                    });
        }
    }
}
