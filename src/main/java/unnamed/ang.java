package unnamed;

import java.io.IOException;

/**
 * Base of the protobuf messages in {@link Protos}: a message reads itself from an {@link and},
 * writes itself to an {@link ane} and reports its encoded size.
 */
public abstract class ang {

    /** The encoded size computed by the last {@link #b()}, computing it if none was yet. */
    public abstract int a();

    /** Computes, caches and returns the encoded size. */
    public abstract int b();

    /** Merges the fields read from input into this message. */
    public abstract ang a(and input);

    /** Writes the fields that were set. */
    public abstract void a(ane output) throws IOException;

    /** Merges the message encoded in data into this one. */
    public ang a(byte[] data) {
        and input = new and(data, 0, data.length);
        a(input);
        input.b(0);
        return this;
    }

    /**
     * Called for a tag the message does not know: skips its field. Returns false for an end-group
     * tag, which ends the message.
     */
    protected boolean a(and input, int tag) {
        return input.a(tag);
    }
}
