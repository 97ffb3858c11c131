/*
 * Error result that carries a numeric code and a message, built through several alias factories
 * that all end in the same constructor. Codes without a message get theirs from
 * ErrorMessageMapper. log writes the formatted error to the error log and returns the same object,
 * so the call can be chained.
 */
package unnamed;

/**
 * <p>Service操作结果类，用于Service执行后的结果描述</p>
 */
public class ApiError extends ApiResult {
    private static final String TAG = ApiError.class.getSimpleName();

    public ApiError(long aCode, String aMessage) {
        super(aCode, aMessage);
    }

    public static ApiError fromCodeAndMessage(long aCode, String aMessage) {
        return new ApiError(aCode, aMessage);
    }

    public static ApiError fromCode(long aCode) {
        // The message is looked up from the code, so fromCode(c), of(c) and ofCode(c) give the
        // same result.
        return fromCodeAndMessage(aCode, ErrorMessageMapper.getMessage(aCode));
    }

    public static ApiError create(long aCode, String aMessage) {
        return fromCodeAndMessage(aCode, aMessage);
    }

    public static ApiError of(long aCode) {
        return fromCode(aCode);
    }

    public static ApiError of(long aCode, String aMessage) {
        return fromCodeAndMessage(aCode, aMessage);
    }

    /**
     * The error keeps its cause (as an ApiError2) for the log.
     */
    public static ApiError of(long aCode, Throwable cause) {
        return ApiError2.create(aCode, cause);
    }

    public static ApiError ofCode(long aCode) {
        return fromCode(aCode);
    }

    /**
     * Writes the error, tagged with where it arose, to the error log.
     */
    public ApiError log(String source) {
        ChunkedLogger.error(source, toString());
        return this;
    }

    public static ApiError fromResult(ApiError2 aResult) {
        return fromCodeAndMessage(aResult.code, aResult.msg);
    }

    @Override
    public String toString() {
        // For code 404 and message Not found this gives ApiError [code:404, msg:Not found].
        return TAG + " [code:" + code + ", msg:" + msg + "]";
    }
}
