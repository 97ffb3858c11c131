package unnamed;

/**
 * Splits a result code into its kind and number. Codes below 1,000,000,000 come from the server
 * (type 1, the code itself); the longer codes the app makes itself, such as 1012020010, are local
 * (type 2) and numbered by their last four digits.
 */
public class ErrorType {

    public static final int TYPE_SERVER = 1;
    public static final int TYPE_LOCAL = 2;

    private final int type;
    private final long code;

    private ErrorType(int type, long code) {
        this.type = type;
        this.code = code;
    }

    public static ErrorType fromCode(long code) {
        if (code >= 1000000000L) {
            return new ErrorType(TYPE_LOCAL, code % 10000L);
        }
        return new ErrorType(TYPE_SERVER, code);
    }

    public int getType() {
        return type;
    }

    public long getCode() {
        return code;
    }
}
