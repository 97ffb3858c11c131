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

    /** The encoded size computed by the last {@link #b()}, computing it if none was yet. */
    public abstract int a();

    /** Computes, caches and returns the encoded size. */
    public abstract int b();

    /** Merges the fields read from input into this message. */
    public abstract MessageMicro a(CodedInputStreamMicro input);

    /** Writes the fields that were set. */
    public abstract void a(CodedOutputStreamMicro output) throws IOException;

    /** Merges the message encoded in data into this one. */
    public MessageMicro a(byte[] data) {
        CodedInputStreamMicro input = new CodedInputStreamMicro(data, 0, data.length);
        a(input);
        input.b(0);
        return this;
    }

    /**
     * Called for a tag the message does not know: skips its field. Returns false for an end-group
     * tag, which ends the message.
     */
    protected boolean a(CodedInputStreamMicro input, int tag) {
        return input.a(tag);
    }
}
