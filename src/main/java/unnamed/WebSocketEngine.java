/*
 * Push-driven engine: it keeps one WebSocket client per start and turns server notifications into
 * sync requests for the inherited listener. start sets running, requests an immediate sync, builds
 * the client and fetches a token. onModel retries failed token fetches up to a limit, and on
 * success connects with the token and starts a 30-second heartbeat. onStateChanged maps client
 * states to 0, 1 and 2 for the connection listener, and onReconnect spaces out reconnects by
 * waiting on the client's monitor. stop wakes that wait, cancels the heartbeat and disconnects on
 * the main thread. The token, reconnect, heartbeat and message paths first check isEngineFailed,
 * so calls that arrive after stop do nothing.
 */
package unnamed;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMGetTokenResultModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * IM engine that keeps a WebSocket connection and requests a message sync when the server notifies.
 */
public class WebSocketEngine extends AbstractImEngine implements BJWebSocketListener, ImBaseDataService.ImModelCallback<TXIMGetTokenResultModel> {

    /**
     * The same service object as the inherited apiService, because the locator holds a single
     * instance.
     */
    private ImMessageService apiService2 = ImServiceLocator.getInstance().getApiService();

    /**
     * 150000 ms without a Connected state before the heartbeat reports level 3.
     */
    private static final long MAX_OFFLINE_TIME = TimeUnit.SECONDS.toMillis(150);

    private static String getWsBaseUrl() {
        return AccountSession.getInstance().getWsBaseUrl();
    }

    private Subscription heartbeatSubscription;

    private BJWebSocketClient client;
    private boolean running;
    /**
     * Attempt number sent with each token request and returned as its tag; reset to 0 on success.
     */
    private int tokenRequestCount;
    /**
     * Count of onReconnect calls since the last Connected state.
     */
    private int reconnectCount;
    private RequestHandle tokenRequest ;
    private ConnectionStatusListener connectionListener;

    /**
     * Set at start and on each Connected state; the heartbeat measures time offline from it.
     */
    private long lastConnectedTime;

    @Override
    public void start() {
        if (!running) {
            ChunkedLogger.debug("TXIMWebSocketEngine" , "start");

            running = true;
            // Seeding the time here makes the offline limit count from start even if no connection
            // is ever made.
            lastConnectedTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSyncRequested();
            }
            client = new BJWebSocketClient("TXIMWebSocketEngine");
            client.setListener(WebSocketEngine.this);

            // Message bodies are logged only on the "test" deploy channel.
            if ("test".equals(TXDeployManager.getChannel())) {
                client.setLogLevel(BJWebSocketClient.LogLevel.Body);
            } else {
                client.setLogLevel(BJWebSocketClient.LogLevel.None);
            }

            if (connectionListener != null) {
                connectionListener.onStatusChanged(1);
            }

            // The connection is set up only after the token arrives in onModel.
            requestToken(this);
        }
    }

    @Override
    public void stop() {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "stop");

        running = false;

        if (connectionListener != null) {
            connectionListener.onStatusChanged(0);
        }

        // A response that still arrives later is ignored, because running is already false.
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (client != null) {
            // notifyAll has to be called while holding the client's monitor; it releases an
            // onReconnect that is waiting, possibly with no timeout while the network is down.
            synchronized (client) {
                client.notifyAll();
            }
            cancelSubscription(heartbeatSubscription);
            pullLatencies.clear();
            pushLatencies.clear();
            // A local copy lets the deferred disconnect act on this client even if a later start
            // replaces the field.
            final BJWebSocketClient socket = client;
            MainThreadDispatcher.dispatch(new MainThreadDispatcher.DispatchCallback() {
                @Override
                public void onDispatch() {
                    ChunkedLogger.debug("TXIMWebSocketEngine" , "stop");
                    if (socket != null) {
                        socket.disconnect();
                    }
                }

                @Override
                public void onPrepare() {
                }
            });
        }
    }

    @Override
    public void onReconnect(BJWebSocketClient client) {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "onReconnect");

        // Keeps a stopped engine from blocking or counting any more reconnects.
        if (isEngineFailed()) {
            return;
        }

        // Example: calls that see counts 0 to 3 each wait; the next call sees 4, reports level 3
        // and returns without waiting. Without a speed listener this check never applies.
        if (reconnectCount > 3 && speedListener != null) {
            speedListener.onSpeedLevel(3);
            return;
        }

        // onStateChanged resets this to 0 on Connected.
        reconnectCount++;

        // 断网时一直等待，直到 stop() 唤醒；否则等待 5 秒后重连
        TXNetworkChangeManager.NetworkStatus netStatus = getNetworkStatus();
        if (TXNetworkChangeManager.NetworkStatus.DISCONNECTED == netStatus) {
            try {
                synchronized (this.client) {
                    // Interruption is only printed, and the method then returns. A stop that ran
                    // before the lock was taken has already notified; nothing is left to wait for.
                    if (running) {
                        this.client.wait();
                    }
                    ChunkedLogger.debug("TXIMWebSocketEngine" , "onReconnect mWebSocketClient.wait()");
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } else {
            try {
                synchronized (this.client) {
                    // Holds the calling thread for 5 seconds, or less if stop calls notifyAll.
                    this.client.wait(5000);
                    ChunkedLogger.debug("TXIMWebSocketEngine" , "onReconnect mWebSocketClient.wait(5000)");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClose(BJWebSocketClient client) {

    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody msg) {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "onSentMessageFailure " + msg.getContent());
    }

    @Override
    public void onMessage(BJWebSocketClient client, String msg) {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "onMessage " + msg);
        handleMessage(msg);
    }

    @Override
    public void onMessage(BJWebSocketClient client, InputStream msg) {

    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "onStateChanged " + state);

        // Every state other than Connecting and Connected is reported as 0.
        int status = 0;
        switch (state) {
            case Connecting:
                status = 1;
                break;
            case Connected:
                status = 2;
                // A successful connection restarts the offline clock and the reconnect budget.
                lastConnectedTime = System.currentTimeMillis();
                reconnectCount = 0;
                break;
            default:
                break;
        }

        if (connectionListener != null) {
            connectionListener.onStatusChanged(status);
        }
    }

    private void requestToken(ImBaseDataService.ImModelCallback<TXIMGetTokenResultModel> callback) {
        if (isEngineFailed()) {
            return;
        }

        // The handle is kept so that stop can cancel the request while it is in flight.
        tokenRequest = apiService2.fetchToken(
                this,
                callback,
                tokenRequestCount);
    }

    @Override
    public void onModel(ApiResult apiresult, TXIMGetTokenResultModel result, Object tag) {
        if (isEngineFailed()) {
            return;
        }

        // A success code with an empty token counts as a failure and is retried.
        if (apiresult.code == 0 && StringUtils.isNotEmpty(result.token)) {
            tokenRequestCount = 0;
            connectSocket(result.token);
        } else {
            // The tag holds the count sent with this request. Example: tags 0 to 3 fail and are
            // retried immediately as 1 to 4; a failure with tag 4 exceeds 3, so the engine reports
            // status 0 and level 3 and stops asking, after five requests in total.
            tokenRequestCount = (Integer) tag;

            ChunkedLogger.debug("TXIMWebSocketEngine" , "getImToken fail : " + apiresult.toString() + ", mGetTokenCount : " + tokenRequestCount);
            if (tokenRequestCount > 3) {
                if (connectionListener != null) {
                    connectionListener.onStatusChanged(0);
                }
                if (speedListener != null) {
                    speedListener.onSpeedLevel(3);
                }
                return;
            }
            tokenRequestCount++;
            requestToken(this);
        }

    }

    private void connectSocket(String token) {
        // The token goes in the user_token query parameter. The client was created in start, and
        // onModel's isEngineFailed check ensures it exists before this runs.
        String address = getWsBaseUrl() + "?user_token=" + token;
        client.setAddress(address);
        client.connect();
        startHeartbeat();
    }

    private void startHeartbeat() {
        // First tick after 30 seconds, then every 30 seconds, handled on an io thread. The
        // subscription is kept so that stop can cancel it.
        heartbeatSubscription = Observable.interval(30, TimeUnit.SECONDS)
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
                        // A ping is sent only while connected. Otherwise, once offline longer than
                        // MAX_OFFLINE_TIME, every tick reports level 3. Example: if the last
                        // connection was 180 s ago, 180000 > 150000, so level 3 is reported.
                        if (BJWebSocketClient.State.Connected == client.getState()) {
                            sendHeartbeat();
                        } else if (System.currentTimeMillis() - lastConnectedTime > MAX_OFFLINE_TIME) {
                            ChunkedLogger.debug("TXIMWebSocketEngine" , " MAX_OFFLINE_TIME ");
                            if (speedListener != null) {
                                speedListener.onSpeedLevel(3);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ChunkedLogger.debug("TXIMWebSocketEngine" , throwable.getMessage());
                        }
                    }
                });
    }

    private void sendHeartbeat() {
        ChunkedLogger.debug("TXIMWebSocketEngine" , "sendHeartbeat");
        if (isEngineFailed()) {
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "ping");
        client.sendMessage(JsonUtils.toJson(obj));
    }

    /**
     * True once stop has run, or before start has created the client.
     */
    private boolean isEngineFailed() {
        if (!running || client == null) {
            ChunkedLogger.debug("TXIMWebSocketEngine" , "checkEngineFail isRunning: " + running);
            return true;
        }
        return false;
    }

    private void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void handleMessage(String text) {
        if (isEngineFailed()) {
            return;
        }

        if (StringUtils.isNotEmpty(text)) {
            // Missing keys default to "", so anything that is not a "biz" message with a known
            // action is ignored.
            String type = JsonUtils.getString(text, "type", "");
            if ("biz".equals(type)) {
                String action = JsonUtils.getString(text, "action", "");
                // Both actions only trigger a sync; the engine does not read the message payload
                // itself.
                if ("msg-notify".equals(action)) {
                    if (listener != null) {
                        listener.onSyncRequested();
                    }
                } else if ("msg-message".equals(action)) {
                    if (listener != null) {
                        listener.onSyncRequested();
                    }
                }
            }
        }
    }

    public void setConnectionListener(ConnectionStatusListener listener) {
        this.connectionListener = listener;
    }
}
