package com.baijiahulian.common.networkv2_ws;

import java.io.InputStream;

/**
 * Hears a BJWebSocketClient: state changes, messages (text or binary), a message that could not
 * be sent, reconnects and the close.
 */
public interface BJWebSocketListener {

    void onReconnect(BJWebSocketClient client);

    void onClose(BJWebSocketClient client);

    void onSentMessageFailure(BJWebSocketClient client, BJMessageBody messageBody);

    void onMessage(BJWebSocketClient client, String message);

    void onMessage(BJWebSocketClient client, InputStream inputStream);

    void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state);
}
