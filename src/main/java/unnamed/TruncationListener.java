package unnamed;

/** Told by MaxLengthFilter when input was cut to the maximum length. */
public interface TruncationListener {
    void onTruncated();
}
