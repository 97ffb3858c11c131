// Stand-in for CodedInputStreamMicro of the protobuf micro runtime (com.google.protobuf.micro,
// not served by any registry).
package com.google.protobuf.micro;

import java.io.UnsupportedEncodingException;

/**
 * Reads protobuf wire format from a byte array for the messages in {@link unnamed.Protos}.
 * Malformed input throws IllegalArgumentException.
 */
public final class CodedInputStreamMicro {

    private final byte[] buffer;
    private int pos;
    /** End of the message being read: the buffer end, or the end of a nested message. */
    private int limit;
    private int lastTag;

    CodedInputStreamMicro(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    /** Reads a field tag; 0 at the end of the message. */
    public int readTag() {
        if (pos >= limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if ((lastTag >>> 3) == 0)
            throw new IllegalArgumentException("Protocol message contained an invalid tag (zero).");
        return lastTag;
    }

    /** Throws unless the last tag read was value (0 = the message ended normally). */
    void checkLastTagWas(int value) {
        if (lastTag != value)
            throw new IllegalArgumentException("Protocol message end-group tag did not match expected tag.");
    }

    /** Skips the field of tag; false for an end-group tag. */
    boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readRawVarint32());
                return true;
            case 3: {
                int t;
                do {
                    t = readTag();
                } while (t != 0 && skipField(t));
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            }
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IllegalArgumentException("Protocol message tag had invalid wire type.");
        }
    }

    /** int64 field. */
    public long readInt64() {
        return readRawVarint64();
    }

    /** uint64 field. */
    public long readUInt64() {
        return readRawVarint64();
    }

    /** int32 field. */
    public int readInt32() {
        return readRawVarint32();
    }

    /** bool field. */
    public boolean readBool() {
        return readRawVarint32() != 0;
    }

    /** string field (UTF-8). */
    public String readString() {
        int size = readRawVarint32();
        checkAvailable(size);
        try {
            String result = new String(buffer, pos, size, "UTF-8");
            pos += size;
            return result;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** bytes field. */
    public ByteStringMicro readBytes() {
        int size = readRawVarint32();
        if (size == 0)
            return ByteStringMicro.EMPTY;
        checkAvailable(size);
        ByteStringMicro result = ByteStringMicro.copyFrom(buffer, pos, size);
        pos += size;
        return result;
    }

    /** uint32 field. */
    public int readUInt32() {
        return readRawVarint32();
    }

    /** Embedded message field: merges it into message. */
    public void readMessage(MessageMicro message) {
        int length = readRawVarint32();
        checkAvailable(length);
        int oldLimit = limit;
        limit = pos + length;
        message.mergeFrom(this);
        checkLastTagWas(0);
        limit = oldLimit;
    }

    private void checkAvailable(int size) {
        if (size < 0)
            throw new IllegalArgumentException("Protocol message contained a negative size.");
        if (size > limit - pos)
            throw new IllegalArgumentException("Protocol message was truncated.");
    }

    private void skip(int size) {
        checkAvailable(size);
        pos += size;
    }

    private byte readRawByte() {
        if (pos >= limit)
            throw new IllegalArgumentException("Protocol message was truncated.");
        return buffer[pos++];
    }

    private int readRawVarint32() {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return result;
        }
        throw new IllegalArgumentException("Protocol message contained a malformed varint.");
    }
}
