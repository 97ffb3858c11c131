/*
 * Java side of a native WebSocket, backed by the loaded native library. That library provides
 * connect, send, close and ready state, and it calls onOpen, onMessage, onClose and onError back
 * on this object. Each callback passes the event on to the owning WebSocketClient, tagged with
 * this instance, so the client can read its guid. nativeContext holds the native handle that
 * nativeNew creates and nativeRelease frees.
 */
package com.dralania.liveplayer;

import android.util.Log;

public class NativeWebSocket {

    private static final String TAG = "NativeWebSocket";

    /**
     * Used by the native code
     */
    private long nativeContext = 0;

    /**
     * WebSocketClient that events are dispatched to
     */
    private WebSocketClient wsClient = null;

    /**
     * Key set by WebSocketClient.connect; the client reads it back from event callbacks to name
     * which socket fired.
     */
    private Object guid;

    static {
        System.loadLibrary("nativewebsocket");
    }

    private static final int kEventOnOpen			    = 1;
    private static final int kEventOnMessage		    = 2;
    private static final int kEventOnClose				= 3;
    private static final int kEventOnError				= 4;

    /**
     * Native methods
     */
    public  native void nativeNew();
    public  native void nativeRelease();
    public  native void connect(String strURL);
    public  native void send(byte[] data);
    public  native void close();
    public  native int  getReadyState();

    public NativeWebSocket(WebSocketClient c)
    {
        wsClient = c;
    }

    public void setGuid(Object guid) {
        this.guid = guid;
    }

    public Object getGuid() {
        return guid;
    }

    /**
     * Events
     */
    public void onOpen()
    {
        if(wsClient != null) {
            wsClient.onOpen(this);
        }
    }

    public void onMessage(byte[] data)
    {
        // Decodes the payload with the platform default charset, which is UTF-8 on Android.
        String rtnStr = new String(data);
        Log.d(TAG, "onMessage, msg = " + rtnStr);
        if (wsClient != null) {
            wsClient.onMessage(this, rtnStr);
        }
    }

    public void onClose()
    {
        if (wsClient != null) {
            wsClient.onClose(this);
        }
    }

    public void onError(String errorMsg)
    {
        if (wsClient != null) {
            wsClient.onError(this, errorMsg);
        }
    }

}
