// Stand-in for CodedOutputStreamMicro of the protobuf micro runtime (com.google.protobuf.micro,
// not served by any registry).
package com.google.protobuf.micro;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protobuf wire format for the messages in {@link unnamed.Protos}; the static methods give
 * the encoded size of a field.
 */
public final class CodedOutputStreamMicro {

    private final OutputStream out;

    public CodedOutputStreamMicro(OutputStream out) {
        this.out = out;
    }

    /** string field. */
    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes("UTF-8");
        writeTag(field, 2);
        writeRawVarint32(bytes.length);
        out.write(bytes);
    }

    /** bytes field. */
    public void writeBytes(int field, ByteStringMicro value) throws IOException {
        writeTag(field, 2);
        writeRawVarint32(value.size());
        out.write(value.bytes());
    }

    /** bool field. */
    public void writeBool(int field, boolean value) throws IOException {
        writeTag(field, 0);
        out.write(value ? 1 : 0);
    }

    /** int32 field: a negative value takes ten bytes, as in protobuf. */
    public void writeInt32(int field, int value) throws IOException {
        writeTag(field, 0);
        writeRawVarint64(value);
    }

    /** int64 field. */
    public void writeInt64(int field, long value) throws IOException {
        writeTag(field, 0);
        writeRawVarint64(value);
    }

    /** Embedded message field, written with its cached size. */
    public void writeMessage(int field, MessageMicro value) throws IOException {
        writeTag(field, 2);
        writeRawVarint32(value.getCachedSize());
        value.writeTo(this);
    }

    /** uint32 field. */
    public void writeUInt32(int field, int value) throws IOException {
        writeTag(field, 0);
        writeRawVarint32(value);
    }

    /** uint64 field. */
    public void writeUInt64(int field, long value) throws IOException {
        writeTag(field, 0);
        writeRawVarint64(value);
    }

    public static int computeStringSize(int field, String value) {
        try {
            int length = value.getBytes("UTF-8").length;
            return tagSize(field) + varint32Size(length) + length;
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int computeBytesSize(int field, ByteStringMicro value) {
        return tagSize(field) + varint32Size(value.size()) + value.size();
    }

    public static int computeBoolSize(int field, boolean value) {
        return tagSize(field) + 1;
    }

    public static int computeMessageSize(int field, MessageMicro value) {
        int size = value.getSerializedSize();
        return tagSize(field) + varint32Size(size) + size;
    }

    /** Size of an int32 field. */
    public static int computeInt32Size(int field, int value) {
        return tagSize(field) + (value >= 0 ? varint32Size(value) : 10);
    }

    /** Size of an int64 field. */
    public static int computeInt64Size(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    /** Size of a uint32 field. */
    public static int computeUInt32Size(int field, int value) {
        return tagSize(field) + varint32Size(value);
    }

    /** Size of a uint64 field. */
    public static int computeUInt64Size(int field, long value) {
        return tagSize(field) + varint64Size(value);
    }

    private void writeTag(int field, int wireType) throws IOException {
        writeRawVarint32((field << 3) | wireType);
    }

    private void writeRawVarint32(int value) throws IOException {
        writeRawVarint64(value & 0xFFFFFFFFL);
    }

    private void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static int tagSize(int field) {
        return varint32Size(field << 3);
    }

    private static int varint32Size(int value) {
        return varint64Size(value & 0xFFFFFFFFL);
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
