// Stand-in for the Getui push SDK's com.igexin.sdk.message.GTTransmitMessage (not served by any
// registry): one pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    /** The message body as the sender gave it. */
    public byte[] getPayload() {
        return payload;
    }
}
