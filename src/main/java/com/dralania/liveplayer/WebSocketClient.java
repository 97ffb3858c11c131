/*
 * Keeps native sockets in a map keyed by a caller-supplied string and relays their events to a
 * single WebSocketListener under that key. connect registers and tags a socket before it calls
 * native code, and close or release free the native resources and drop map entries. Native events
 * arrive through NativeWebSocket callbacks, are mapped back to their String key and are dropped
 * when no listener is set.
 */
package com.dralania.liveplayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebSocketClient {

    private static final String TAG = "WebSocketClient";

    /**
     * NativeWebSocket instances
     * <p>
     * use HashMap for multi-instance use. Each NativeWebSocket instance has a unique ID,
     * which is used as key.
     * </p>
     */
    private HashMap<Object, NativeWebSocket> wsMap = new HashMap<>();

    // web socket listener
    private WebSocketListener wsListener = null;

    public void setWebSocketListener(WebSocketListener wsListener) {
        this.wsListener = wsListener;
    }

    public WebSocketClient()
    {
    }

    public void release()
    {
        // Frees the native side of each socket and empties the map; removing through the iterator
        // keeps the iteration valid.
        Iterator<Map.Entry<Object, NativeWebSocket>> iter = wsMap.entrySet().iterator();
        while (iter.hasNext())
        {
            NativeWebSocket ws = iter.next().getValue();
            if (ws != null) {
                ws.nativeRelease();
            }
            iter.remove();
        }
    }

    public void connect(String guid, String url)
    {
        // A null or empty key is ignored; a key already present is also ignored, so a second
        // connect never replaces the first socket.
        if (guid == null || guid.length() == 0) {
            return;
        }
        if (wsMap.containsKey(guid)) {
            return;
        }

        NativeWebSocket ws = new NativeWebSocket(this);
        // The key is set before nativeNew and connect, so events fired while connecting carry a
        // non-null guid and are not dropped by the event methods.
        ws.setGuid(guid);
        wsMap.put(guid, ws);
        ws.nativeNew();
        ws.connect(url);
    }

    public void send(String guid, String msg)
    {
        // An unknown key is ignored; the message is encoded with the platform default charset
        // before it reaches native send.
        if (wsMap.get(guid) != null) {
            wsMap.get(guid).send(msg.getBytes());
        }
    }

    public void close(String guid)
    {
        NativeWebSocket ws = wsMap.get(guid);
        if (ws != null) {
            ws.close();
            ws.nativeRelease();
            wsMap.remove(guid);
        }
    }

    /**
     * If guid does not exist, -1 is returned.
     * @param guid
     */
    public int getReadyState(String guid)
    {
        return wsMap.get(guid) != null ? wsMap.get(guid).getReadyState() : -1;
    }

    /**
     *  Events. Don't call them directly, except that you know what you are doing.
     * @param ws NativeWebSocket
     */
    public void onOpen(NativeWebSocket ws)
    {
        // connect stores String keys, so the cast back matches what it set; a socket without a key
        // produces no event.
        String guid = (String)ws.getGuid();
        if (guid == null)
            return;

        if (wsListener != null) {
            wsListener.onOpen(guid);
        }
    }

    public void onMessage(NativeWebSocket ws, String msg)
    {
        String guid = (String)ws.getGuid();
        if (guid == null)
            return;

        if (wsListener != null) {
            wsListener.onMessage(guid, msg);
        }
    }

    public void onClose(NativeWebSocket ws)
    {
        String guid = (String)ws.getGuid();
        if (guid == null)
            return;

        if (wsListener != null) {
            wsListener.onClose(guid);
        }
    }

    public void onError(NativeWebSocket ws, String errorMsg)
    {
        String guid = (String)ws.getGuid();
        if (guid == null)
            return;

        if (wsListener != null) {
            wsListener.onError(guid, errorMsg);
        }
    }
}
