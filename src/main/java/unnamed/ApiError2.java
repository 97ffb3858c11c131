package unnamed;

/**
 * Error of a request or of parsing its answer: a code, the message (as msg and message), the
 * cause when there is one, and the tag or source naming where it arose, for the log.
 */
public class ApiError2 extends ApiError {

    public Throwable cause;
    public String tag;

    public ApiError2(long code, String message) {
        super(code, message);
    }

    public static ApiError2 create(long code) {
        return new ApiError2(code, ErrorMessageMapper.getMessage(code));
    }

    public static ApiError2 create(long code, String message) {
        return new ApiError2(code, message);
    }

    public static ApiError2 create(long code, Throwable cause) {
        ApiError2 error = create(code);
        error.cause = cause;
        return error;
    }

    public static ApiError2 of(long code) {
        return create(code);
    }

    public static ApiError2 ofCode(long code) {
        return create(code);
    }

    public static ApiError2 ofCode(long code, Throwable cause) {
        return create(code, cause);
    }

    public static ApiError2 ofCodeWithCause(long code, Throwable cause) {
        return create(code, cause);
    }

    public static ApiError2 withCause(long code, Throwable cause) {
        return create(code, cause);
    }

    public static ApiError2 build(long code, Throwable cause) {
        return create(code, cause);
    }

    /**
     * The same code and message as any other result.
     */
    public static ApiError2 from(ApiResult result) {
        if (result instanceof ApiError2) {
            return (ApiError2) result;
        }
        return result == null ? create(-1L) : new ApiError2(result.code, result.msg);
    }

    public ApiError2 setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ApiError2 setSource(String source) {
        this.tag = source;
        return this;
    }

    public Throwable getCause() {
        return cause;
    }

    /**
     * Writes the error, tagged with where it arose, to the error log.
     */
    public ApiError2 log(String source) {
        ChunkedLogger.error(source, toString() + (cause == null ? "" : " cause:" + cause));
        return this;
    }

    public ApiError2 print(String source) {
        return log(source);
    }

    @Override
    public String toString() {
        return "ApiError2 [code:" + code + ", msg:" + msg + (tag == null ? "" : ", tag:" + tag) + "]";
    }
}
