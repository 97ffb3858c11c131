/*
 * Keeps a WebSocket link to one room's server. start asks the repository for a socket URL and
 * retries on failure; on success it connects and starts a 15-second timer that pings while
 * connected and restarts the whole engine after more than 150 seconds offline. Text frames become
 * listener calls (start, count) or posted id-list events, and client state changes are posted as
 * ConnectionStateEvent. The client object also serves as a monitor: onReconnect waits on it, and
 * network recovery or stop wakes it with notifyAll. running and client, checked through
 * isEngineFailed, gate the reconnect wait, URL requests, pings and frame handling.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLSocketUrlModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * WebSocket 引擎实现 逻辑：连接->维持心跳->接收消息
 */
public class SocketEngine extends AbstractEngine implements ApiCallbacks.ApiCallback<TXWLSocketUrlModel>, BJWebSocketListener {

    /**
     * 150 s equals ten heartbeat ticks of 15 s each.
     */
    private static final long MAX_OFFLINE_MILLIS = TimeUnit.SECONDS.toMillis(150);

    private BJWebSocketClient client;
    private Subscription heartbeatSubscription;
    /**
     * Pending URL request, kept so stop can cancel it.
     */
    private RequestHandle retryTask;
    /**
     * A fresh object on each start, sent as the first argument of fetchSocketUrl; stop sets it
     * back to null.
     */
    private Object lock;
    /**
     * Count of failed URL attempts, passed into fetchSocketUrl and read back from extra in
     * onModelResult.
     */
    private int retryCount = 0;
    /**
     * Set on start, on the Connected state and on each connected tick; the heartbeat measures
     * offline time from it.
     */
    private long lastOnlineTime;

    public SocketEngine(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void start() {
        // A second start while running returns at once, so a second client and timer are never
        // built.
        if (running) {
            ChunkedLogger.debug("TXWLSocketEngine", "mIsEngineRunning true");
            return;
        }
        ChunkedLogger.debug("TXWLSocketEngine", "start");
        String clientName = "TXWLSocketEngine_" + roomId;
        running = true;
        lock = new Object();
        lastOnlineTime = System.currentTimeMillis();
        // onStart fires before any connection exists; an areaType 1 / msgType 0 frame fires it
        // again later.
        if (listener != null) {
            listener.onStart();
        }
        client = new BJWebSocketClient(clientName);
        client.setListener(this);
        // Frame bodies are logged only on the test deploy channel.
        if ("test".equals(TXDeployManager.getChannel())) {
            client.setLogLevel(BJWebSocketClient.LogLevel.Body);
        } else {
            client.setLogLevel(BJWebSocketClient.LogLevel.None);
        }
        // The flow continues in onModelResult, which this engine implements as the URL callback.
        requestServerUrl(this);
    }

    @Override
    public void stop() {
        ChunkedLogger.debug("TXWLSocketEngine", "stop");
        if (retryTask != null) {
            retryTask.cancel();
        }
        // 唤醒掉现在可能正在wait中的线程
        synchronized (client) {
            client.notifyAll();
        }
        unsubscribe(heartbeatSubscription);
        // From here isEngineFailed returns true, so late socket callbacks and pending retries
        // return early.
        running = false;
        if (listener != null) {
            listener = null;
        }
        // The current client is captured so the disconnect posted through MainThreadDispatcher
        // reaches this run's socket, even if a restart has already replaced the field.
        final BJWebSocketClient socket = client;
        MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
            @Override
            public void onPrepare() {
                if (socket != null) {
                    socket.disconnect();
                }
            }

            @Override
            public void onDispatch() {

            }
        });
        lock = null;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onNetworkStatusChanged(TXNetworkChangeManager.NetworkStatus networkStatus) {
        ChunkedLogger.debug("TXWLSocketEngine", "onNetWorkChanged " + networkStatus);
        // Any status other than DISCONNECTED wakes the reconnect waiter, so it does not sit out
        // the rest of its 5-second pause.
        if (TXNetworkChangeManager.NetworkStatus.DISCONNECTED != networkStatus) {
            // 网络连接后唤醒重连线程
            synchronized (client) {
                client.notifyAll();
            }
        }
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        ChunkedLogger.debug("TXWLSocketEngine", "onReconnect");
        // Once stopped, the reconnect path returns immediately instead of waiting.
        if (isEngineFailed()) {
            return;
        }
        // Blocks the library's reconnect thread: with no network until a notifyAll from stop or a
        // network change, otherwise at most 5000 ms. An interrupt is printed and the method
        // returns.
        synchronized (this.client) {
            TXNetworkChangeManager.NetworkStatus networkStatus = TXWLService.getInstance().getNetworkStatus();
            if (TXNetworkChangeManager.NetworkStatus.DISCONNECTED == networkStatus) {
                try {
                    this.client.wait();
                    ChunkedLogger.debug("TXWLSocketEngine", "onReconnect mWebSocketClient.wait()");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // 网络可用时最多等待5秒再重连
                try {
                    this.client.wait(5000);
                    ChunkedLogger.debug("TXWLSocketEngine", "onReconnect mWebSocketClient.wait(5000)");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClose(BJWebSocketClient client) {

    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody messageBody) {
        ChunkedLogger.debug("TXWLSocketEngine", "onSentMessageFailure " + messageBody.getContent());
    }

    @Override
    public void onMessage(BJWebSocketClient client, String message) {
        ChunkedLogger.debug("TXWLSocketEngine", "onMessage " + message);
        handleMessage(message);
    }

    @Override
    public void onMessage(BJWebSocketClient client, InputStream inputStream) {

    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        ChunkedLogger.debug("TXWLSocketEngine", "onStateChanged " + state);
        // Offline maps to 0, Connecting to 1 and Connected to 2; any other state keeps the default
        // 0, the same as Offline.
        ConnectionStateEvent event = new ConnectionStateEvent();
        if (state == BJWebSocketClient.State.Offline) {
            event.state = 0;
        } else if (state == BJWebSocketClient.State.Connecting) {
            event.state = 1;
        } else if (state == BJWebSocketClient.State.Connected) {
            event.state = 2;
            // Reaching Connected restarts the offline clock that the heartbeat checks.
            lastOnlineTime = System.currentTimeMillis();
        }
        EventUtils.postEvent(event);
    }

    private void requestServerUrl(ApiCallbacks.ApiCallback<TXWLSocketUrlModel> callback) {
        if (isEngineFailed()) {
            return;
        }
        // 请求WebSocket地址
        retryTask = repository.fetchSocketUrl(lock, roomId, callback, retryCount);
    }

    @Override
    public void onModelResult(ApiResult apiResult, TXWLSocketUrlModel socketUrlModel, Object extra) {
        // Success needs code 0 and a non-empty url; an empty url is handled as a failure.
        if (0L == apiResult.code && StringUtils.isNotEmpty(socketUrlModel.url)) {
            // 连接WebSocket的操作
            retryCount = 0;
            connectTo(socketUrlModel.url);
        } else {
            // 失败超过3次后延迟10秒再请求，否则立即重试
            retryCount = (int) extra;
            if (retryCount > 3) {
                MainThreadDispatcher.post(new MainThreadDispatcher.DispatchCallback() {
                    @Override
                    public void onPrepare() {
                        try {
                            Thread.sleep(TimeUnit.SECONDS.toMillis(10L));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDispatch() {
                        // requestServerUrl checks isEngineFailed, so a stop during the 10-second
                        // sleep cancels this retry.
                        requestServerUrl(SocketEngine.this);
                    }
                });
            } else {
                retryCount++;
                requestServerUrl(this);
            }
        }
    }

    private void connectTo(String address) {
        client.setAddress(address);
        client.connect();
        // The timer starts as soon as connect is called, not on Connected, so ticks before the
        // link is up count toward offline time.
        startHeartbeat();
    }

    private void startHeartbeat() {
        // The first tick comes 15 s after subscribing. Ticks are observed on the io scheduler, so
        // the action below reads client and lastOnlineTime from that thread, not the one that
        // called start.
        heartbeatSubscription = Observable.interval(15L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, Long>() {
                    @Override
                    public Long call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                        // Connected ticks move the offline clock forward. Example: last connected
                        // tick at 0 s; at the 150 s tick the gap is exactly 150, which is not more
                        // than the limit, so the restart happens on the 165 s tick.
                        if (BJWebSocketClient.State.Connected == client.getState()) {
                            lastOnlineTime = System.currentTimeMillis();
                            sendHeartbeat();
                        } else {
                            // 离线超过150s则重启引擎
                            if (System.currentTimeMillis() - lastOnlineTime > MAX_OFFLINE_MILLIS) {
                                ChunkedLogger.debug("TXWLSocketEngine", " MAX_OFFLINE_TIME ");
                                // stop then start builds a new client, lock and timer. stop also
                                // unsubscribes this very subscription from inside its own tick, and
                                // clears the listener, so it is set again before start.
                                EngineListener engineListener = listener;
                                stop();
                                listener = engineListener;
                                start();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ChunkedLogger.debug("TXWLSocketEngine", throwable.getMessage());
                        }
                    }
                });
    }

    private void sendHeartbeat() {
        ChunkedLogger.debug("TXWLSocketEngine", "sendHeartbeat");
        if (isEngineFailed()) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "ping");
        client.sendMessage(JsonUtils.toJson(message));
    }

    private void handleMessage(String message) {
        if (isEngineFailed()) {
            return;
        }
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // A frame is handled only when its top-level content is a JSON object; anything else is
        // dropped without a log.
        JsonObject content = JsonUtils.getJsonObject(message, "content");
        if (content == null || content.isJsonNull() || !content.isJsonObject()) {
            return;
        }
        int areaType = JsonUtils.getInt(content, "areaType", -1);
        int msgType = JsonUtils.getInt(content, "msgType", -1);
        // areaType 1 with msgType 0 fires onStart again for a running listener.
        if (areaType == 1 && msgType == 0) {
            if (listener != null) {
                listener.onStart();
            }
        }
        // The audience count is read from studentCount and falls back to 0 when missing.
        if (msgType == 3 && listener != null) {
            int count = JsonUtils.getInt(content, "studentCount", 0);
            listener.onCountChanged(count);
        }
        if (msgType == 4) {
            // For msgType 4, the ids arrive as a JSON array encoded as a string inside
            // content.content.
            String detail = JsonUtils.getString(content, "content", "");
            if (StringUtils.isEmpty(detail)) {
                return;
            }
            JsonArray array = JsonUtils.parseArray(detail);
            if (array == null || !array.isJsonArray() || array.size() == 0) {
                return;
            }
            int size = array.size();
            List<Long> onlineIds = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JsonObject item = JsonUtils.getJsonObject(array, i);
                long id = JsonUtils.getLong(item, "id", -1L);
                // One element with a missing id (default -1) or a negative id drops the whole
                // frame. For example, [{"id":5},{"x":1}] posts nothing.
                if (id < 0) {
                    return;
                } else {
                    onlineIds.add(id);
                }
            }
            // areaType 1 posts online ids and areaType 0 offline ids; any other areaType parses
            // the list but posts nothing.
            if (areaType == 1) {
                OnlineIdsEvent event = new OnlineIdsEvent();
                event.ids = onlineIds;
                EventUtils.postEvent(event);
            } else if (areaType == 0) {
                OfflineIdsEvent event = new OfflineIdsEvent();
                event.ids = onlineIds;
                EventUtils.postEvent(event);
            }
        }
    }

    private boolean isEngineFailed() {
        // True when the engine is stopped or has never built a client; each true result is logged.
        if (!running || client == null) {
            ChunkedLogger.debug("TXWLSocketEngine", "checkEngineFail isRunning: " + running);
            return true;
        }
        return false;
    }

    private void unsubscribe(Subscription subscription) {
        // Skips a null or already finished subscription, so stop can run before any heartbeat
        // exists.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
