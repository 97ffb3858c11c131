/*
 * Wraps one native WebSocket connection in a three-state connection model that subclasses follow
 * through abstract callbacks. connect builds a fresh WebSocketClient keyed by WS_GUID, routes
 * state changes to onStateChanged and moves the state to Connecting. The nested WSListener holds
 * only a weak reference back to this object. It sets Connected when the socket opens and passes
 * messages to onResponse on a computation thread. On close or error it calls onReconnect and then
 * reconnect, unless the state is already Offline. disconnect sets Offline first, detaches the
 * listener and releases the client, and sendRequest sends only while Connected.
 */
package com.dralania.liveplayer;

import android.util.Log;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BJWebSocketInterface{

    /**
     * Offline is the state disconnect sets; WSListener treats it as a deliberate stop and skips
     * the automatic reconnect in that state.
     */
    public static enum BJWSConnectState{
        Offline,
        Connecting,
        Connected
    }

    /**
     * Serves as the socket key in WebSocketClient and in log lines; every instance of one subclass
     * gets the same value, but each connect creates its own client, so the key does not collide
     * inside a client.
     */
    private final String WS_GUID = getClass().getSimpleName();

    private WebSocketClient mWebsocketClient;
    /**
     * Cached "address[:port]" string, built lazily by getCurrentIpAddress; it is only assigned
     * while null, so setWsServerAddress or setWsServerPort have no effect after the first build.
     */
    private String mHost;
    /**
     * Observable holder for the connection state; it starts at Offline, so the first connect
     * passes its guard.
     */
    protected BJSubscribeObject<BJWSConnectState> mState = new BJSubscribeObject<>(BJWSConnectState.Offline);
    private WSListener wsListener;

    private String wsServerAddress;
    private int wsServerPort;

    /**
     * Routes state changes to onStateChanged; connect creates it and disconnect cancels it.
     */
    private Subscription stateSubScription;

    /**
     * A port of 0 or less means no ":port" suffix is added to the host string.
     */
    public BJWebSocketInterface(String wsServerAddress, int serverPort){
        this.wsServerAddress = wsServerAddress;
        this.wsServerPort = serverPort;
    }

    public BJWebSocketInterface(String serverAddress){
        this(serverAddress, 0);
    }

    /**
     * Leaves the address null, so setWsServerAddress must be called before connect, or connect
     * throws IllegalArgumentException.
     */
    public BJWebSocketInterface(){
        this(null);
    }

    public synchronized void connect(){
        if(getCurrentIpAddress() == null){
            throw new IllegalArgumentException("ws server address is null");
        }

        // Does nothing while Connecting or Connected, so repeated calls do not open a second
        // socket.
        if(mState.getParameter() != BJWSConnectState.Connected && mState.getParameter() != BJWSConnectState.Connecting) {
            // The subscription exists before the state moves to Connecting, so that change can
            // reach onStateChanged.
            stateSubScription = mState.newObservableOfParameterChanged().onBackpressureBuffer().subscribe(new Action1<BJWSConnectState>() {
                @Override
                public void call(BJWSConnectState bjwsConnectState) {
                    onStateChanged(bjwsConnectState);
                }
            });
            // Connecting is set before the socket opens, so a later onOpen callback moves it to
            // Connected, and a close or error in between still triggers a reconnect.
            mState.setParameter(BJWSConnectState.Connecting);
            mWebsocketClient = new WebSocketClient();
            wsListener = new WSListener(this);
            mWebsocketClient.setWebSocketListener(wsListener);
            mWebsocketClient.connect(WS_GUID, getCurrentIpAddress());
            Log.i("WebSocket", "connect " + WS_GUID + " : " + getCurrentIpAddress());
        }
    }


    public synchronized void disconnect(){
        // Offline is set first, so any close or error callback already queued for the main thread
        // sees Offline and does not reconnect.
        mState.setParameter(BJWSConnectState.Offline);
        if(mWebsocketClient != null) {
            if(wsListener != null) {
                // Clearing the weak reference stops any further events from the old socket from
                // reaching this object.
                wsListener.base = null;
            }
            mWebsocketClient.setWebSocketListener(null);
            mWebsocketClient.release();
        }
        wsListener = null;
        mWebsocketClient = null;
        Log.i("WebSocket", WS_GUID + " disconnect : "  + getCurrentIpAddress());

        // The subscription is cancelled only after Offline is set, so the Offline change can still
        // reach onStateChanged.
        BJRxUtils.unsubscribe(stateSubScription);
    }

    /**
     * Because disconnect leaves the state Offline, the connect guard always passes here and a new
     * client and socket are made.
     */
    public void reconnect() {
        disconnect();
        connect();
    }

    /**
     * Returns false when not Connected or when there is no client, so the caller knows the message
     * was dropped. A null msg while connected returns true without sending anything.
     */
    public boolean sendRequest(String msg){
        if(mState.getParameter() == BJWSConnectState.Connected){
            if(mWebsocketClient != null) {
                if (msg == null) {
                    return true;
                }

                mWebsocketClient.send(WS_GUID, msg);
                Log.i("WebSocket", WS_GUID + " sendRequest : " + msg);
                return true;
            }
        }

        return false;
    }

    public String getCurrentIpAddress() {
        // Example: address "host" with port 8080 gives "host:8080", and port 0 gives "host"; the
        // method returns null while the address is null.
        if (mHost == null && wsServerAddress != null) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(wsServerAddress);
            if (wsServerPort > 0) {
                sBuilder.append(":").append(wsServerPort);
            }
            mHost = sBuilder.toString();
        }
        return mHost;
    }

    public void setWsServerAddress(String wsServerAddress) {
        this.wsServerAddress = wsServerAddress;
    }

    public void setWsServerPort(int wsServerPort) {
        this.wsServerPort = wsServerPort;
    }

    /**
     * Called on the main thread just before an automatic reconnect after an unexpected close or
     * error.
     */
    public abstract void onReconnect();

    public abstract void onStateChanged(BJWSConnectState newState);

    /**
     * Runs on an Rx computation thread, not the main thread, so UI work must be moved back by the
     * implementation.
     */
    public abstract void onResponse(String msg);


    /**
     * Holds its owner weakly, so a socket that outlives the owner does not keep it reachable;
     * disconnect also sets base to null, which makes every handler a no-op.
     */
    static class WSListener implements WebSocketListener{
        private WeakReference<BJWebSocketInterface> base;

        private WSListener(BJWebSocketInterface bjwsi){
            base = new WeakReference<BJWebSocketInterface>(bjwsi);
        }

        @Override
        public void onOpen(Object guid) {
            Log.i("WebSocket", "" + guid + "Open");
            if(base != null){
                // The state is switched to Connected on the main thread, the same thread the close
                // and error handlers use to read it.
                Observable.just(base).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                    @Override
                    public void call(WeakReference<BJWebSocketInterface> bjwebSocketInterfaceWeakReference) {
                        BJWebSocketInterface bjwsi = bjwebSocketInterfaceWeakReference.get();
                        if(bjwsi != null) {
                            bjwsi.mState.setParameter(BJWSConnectState.Connected);
                        }
                    }
                });
            }
        }

        @Override
        public void onMessage(Object guid, final String message) {
            if(base != null){
                Observable.just(base).observeOn(Schedulers.computation()).subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                    @Override
                    public void call(WeakReference<BJWebSocketInterface> bjwebSocketInterfaceWeakReference) {
                        BJWebSocketInterface bjwsi = bjwebSocketInterfaceWeakReference.get();
                        if(bjwsi != null) {
                            bjwsi.onResponse(message);
                        }
                    }
                });
            }
        }

        @Override
        public void onClose(Object guid) {
            if(base != null){
                Observable.just(base).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                    @Override
                    public void call(WeakReference<BJWebSocketInterface> bjwebSocketInterfaceWeakReference) {
                        BJWebSocketInterface bjwsi = bjwebSocketInterfaceWeakReference.get();
                        if(bjwsi != null) {
                            if (bjwsi.mState.getParameter() != BJWSConnectState.Offline) {
                                bjwsi.onReconnect();
                                bjwsi.reconnect();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Object guid, String error) {
            // base is read once into a local, so the null check and get in the log line use the
            // same reference even if disconnect clears the field in the meantime.
            WeakReference<BJWebSocketInterface> ref = base;
            Log.e("WebSocket", guid + ":" + error + " base : " + (ref != null ? ref.get() : null));
            if(base != null){
                Observable.just(base).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeakReference<BJWebSocketInterface>>() {
                    @Override
                    public void call(WeakReference<BJWebSocketInterface> bjwebSocketInterfaceWeakReference) {
                        BJWebSocketInterface bjwsi = bjwebSocketInterfaceWeakReference.get();
                        if(bjwsi != null) {
                            // Applies the same rule as onClose: any error that is not after
                            // disconnect leads to onReconnect and a full reconnect.
                            if (bjwsi.mState.getParameter() != BJWSConnectState.Offline) {
                                bjwsi.onReconnect();
                                bjwsi.reconnect();
                            }
                        }
                    }
                });
            }
        }
    }
}
