// Stand-in for the Getui (igexin) push SDK: GTTransmitMessage, a pass-through message and its raw
// payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
