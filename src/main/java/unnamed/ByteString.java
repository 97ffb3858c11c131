package unnamed;

/**
 * An immutable sequence of bytes.
 *
 * <p>Byte strings are measured in byte counts, and always have a non-negative length. Zero-length
 * byte strings, while not particularly interesting, are valid.
 */
public final class ByteString {
    /**
     * Shared zero-length instance; its hash code is 1.
     */
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    /**
     * Underlying array.
     */
    private final byte[] data;
    /**
     * Cached hash code, 0 until first computed.
     */
    private volatile int hash = 0;
    /**
     * Stores the array without copying; callers pass only arrays nothing else holds.
     */
    private ByteString(byte[] data) {
        this.data = data;
    }

    /**
     * Constructs a new {@code ByteString} backed by a copy of {@code data}.
     */
    public static ByteString of(byte[] data) {
        // Throws NullPointerException when data is null.
        return ofRange(data, 0, data.length);
    }
    /**
     * Constructs a new {@code ByteString} backed by a copy of the {@code byteCount} bytes of
     * {@code data} starting at {@code offset}.
     */
    public static ByteString ofRange(byte[] data, int offset, int byteCount) {
        // A negative byteCount or an out-of-range offset throws.
        byte[] buffer = new byte[byteCount];
        System.arraycopy(data, offset, buffer, 0, byteCount );
        return new ByteString(buffer);
    }

    /**
     * Returns the number of bytes in this ByteString.
     */
    public int size() {
        return data.length;
    }

    /**
     * Returns a copy of the bytes.
     */
    public byte[] toByteArray() {
        // Returns a copy, so callers cannot change the stored bytes.
        int size = data.length;
        byte[] tmpByte = new byte[size];
        System.arraycopy(data, 0, tmpByte, 0, size);
        return tmpByte;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) object;
        // Compares contents byte by byte, so equal bytes in different arrays are equal.
        int size = data.length;
        if (size != other.data.length) {
            return false;
        }

        byte a1[] = data;
        byte a2[] = other.data;
        for (int i = 0; i < size; i++) {
            if (a1[i] != a2[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = hash;
        // A hash of 0 means "not computed yet". The value depends only on the bytes, so threads
        // that race here store the same result.
        if (h == 0) {
            byte v1[] = data;
            int size = v1.length;
            h = size;
            for (int i = 0; i < size; i++) {
                // The seed is the length and bytes are signed: for {1, 2} the steps are 2, 63,
                // 1955.
                h = h * 31 + v1[i];
            }
            if (h == 0) {
                // A computed 0 becomes 1, otherwise it would be recomputed on every call.
                h = 1;
            }
            hash = h;
        }
        return h;
    }


}
