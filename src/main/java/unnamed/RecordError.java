package unnamed;

/**
 * Outcome of a voice recording: code 0 is success, any other code comes with a message to show.
 */
public class RecordError {
    public long code;
    public String message;

    public RecordError() {
    }

    public RecordError(long code, String message) {
        this.code = code;
        this.message = message;
    }
}
