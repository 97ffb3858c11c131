package com.baijiahulian.common.networkv2_ws;

import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetworkClient;

import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket connection over OkHttp: setAddress, connect, sendMessage, disconnect; everything
 * that happens is told to the listener. The address goes through BJNetworkClient.resolveUrl, so
 * the tianxiao.api.host setting points it at the local backend as well.
 */
public class BJWebSocketClient {

    public enum State {
        Offline, Connecting, Connected
    }

    public enum LogLevel {
        None, Info, Body
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build();

    private final String name;
    private String address;
    private BJWebSocketListener listener;
    private LogLevel logLevel = LogLevel.None;
    private volatile State state = State.Offline;
    private volatile WebSocket webSocket;
    private volatile boolean closedByUser;

    public BJWebSocketClient(String name) {
        this.name = name;
    }

    public void setListener(BJWebSocketListener listener) {
        this.listener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(this, newState);
            }
        }
    }

    public synchronized void connect() {
        if (address == null || state != State.Offline) {
            return;
        }
        closedByUser = false;
        setState(State.Connecting);
        Request request = new Request.Builder().url(BJNetworkClient.resolveUrl(address)).build();
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                log("open " + address);
                setState(State.Connected);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (logLevel == LogLevel.Body) {
                    log("receive " + text);
                }
                if (listener != null) {
                    listener.onMessage(BJWebSocketClient.this, text);
                }
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if (listener != null) {
                    listener.onMessage(BJWebSocketClient.this, new ByteArrayInputStream(bytes.toByteArray()));
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed();
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                log("failure " + t);
                closed();
            }
        });
    }

    private void closed() {
        webSocket = null;
        setState(State.Offline);
        if (listener != null) {
            if (closedByUser) {
                listener.onClose(this);
            } else {
                listener.onReconnect(this);
            }
        }
    }

    public void sendMessage(String message) {
        WebSocket socket = webSocket;
        if (logLevel == LogLevel.Body) {
            log("send " + message);
        }
        if (socket == null || state != State.Connected || !socket.send(message)) {
            if (listener != null) {
                listener.onSentMessageFailure(this, new BJMessageBody(message));
            }
        }
    }

    public synchronized void disconnect() {
        closedByUser = true;
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.close(1000, "disconnect");
        } else {
            setState(State.Offline);
        }
    }

    private void log(String message) {
        if (logLevel != LogLevel.None) {
            Log.i("BJWebSocketClient", "[" + name + "] " + message);
        }
    }
}
