// Stand-in for ByteStringMicro of the protobuf micro runtime (com.google.protobuf.micro, not
// served by any registry).
package com.google.protobuf.micro;

/**
 * Immutable run of bytes, the value type of protobuf "bytes" fields in {@link unnamed.Protos}.
 * {@link #EMPTY} is the empty value.
 */
public final class ByteStringMicro {

    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);

    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Copies count bytes of data from offset. */
    static ByteStringMicro copyFrom(byte[] data, int offset, int count) {
        byte[] copy = new byte[count];
        System.arraycopy(data, offset, copy, 0, count);
        return new ByteStringMicro(copy);
    }

    int size() {
        return bytes.length;
    }

    byte[] bytes() {
        return bytes;
    }
}
