package com.baijiahulian.hermes.engine;

/**
 * Callbacks of the hermes IM engine.
 */
public interface BJIMEngineInterface {

    /**
     * Result of sending the local chat database to the server for diagnosis: code 0 on success,
     * else the server's or the network's error code and message.
     */
    interface PostDbFileCallback {
        void onPostDbFile(int code, String message);
    }
}
