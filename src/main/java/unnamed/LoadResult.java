package unnamed;

/**
 * Outcome of loading a screen's data: code 0 is success, any other code an error with its
 * message.
 */
public class LoadResult {
    public final long code;
    public final String message;

    private LoadResult(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LoadResult success() {
        return new LoadResult(0L, null);
    }

    public static LoadResult error(long code) {
        return new LoadResult(code, null);
    }

    public static LoadResult error(long code, String message) {
        return new LoadResult(code, message);
    }

    public boolean isSuccess() {
        return code == 0L;
    }
}
