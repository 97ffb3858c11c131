package unnamed;

/**
 * Immutable run of bytes, the value type of protobuf "bytes" fields in {@link Protos}.
 * {@link #a} is the empty value.
 */
public final class anc {

    public static final anc a = new anc(new byte[0]);

    private final byte[] bytes;

    private anc(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Copies count bytes of data from offset. */
    static anc a(byte[] data, int offset, int count) {
        byte[] copy = new byte[count];
        System.arraycopy(data, offset, copy, 0, count);
        return new anc(copy);
    }

    int size() {
        return bytes.length;
    }

    byte[] bytes() {
        return bytes;
    }
}
