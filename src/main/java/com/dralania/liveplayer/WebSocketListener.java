package com.dralania.liveplayer;

/**
 * Events of the sockets of a WebSocketClient, each tagged with the guid of its socket.
 */
public interface WebSocketListener {
    void onOpen(Object guid);

    void onMessage(Object guid, String message);

    void onClose(Object guid);

    void onError(Object guid, String error);
}
