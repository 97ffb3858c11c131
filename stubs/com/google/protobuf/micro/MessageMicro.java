// Stand-in for MessageMicro of the protobuf micro runtime (com.google.protobuf.micro, not served
// by any registry).
package com.google.protobuf.micro;

import java.io.IOException;

/**
 * Base of the protobuf messages in {@link unnamed.Protos}: a message reads itself from a
 * {@link CodedInputStreamMicro}, writes itself to a {@link CodedOutputStreamMicro} and reports its
 * encoded size.
 */
public abstract class MessageMicro {

    /**
     * The encoded size computed by the last {@link #getSerializedSize()}, computing it if none was
     * yet.
     */
    public abstract int getCachedSize();

    /** Computes, caches and returns the encoded size. */
    public abstract int getSerializedSize();

    /** Merges the fields read from input into this message. */
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input);

    /** Writes the fields that were set. */
    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    /** Merges the message encoded in data into this one. */
    public MessageMicro mergeFrom(byte[] data) {
        CodedInputStreamMicro input = new CodedInputStreamMicro(data, 0, data.length);
        mergeFrom(input);
        input.checkLastTagWas(0);
        return this;
    }

    /**
     * Called for a tag the message does not know: skips its field. Returns false for an end-group
     * tag, which ends the message.
     */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) {
        return input.skipField(tag);
    }
}
