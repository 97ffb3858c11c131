package unnamed;

public class ApiResult {


    public long code;
    public String msg;
    private long cachedCode;
    private ErrorType cachedError;


    public ErrorType getError() {
        // The error type is recomputed only when code has changed since the last lookup, because
        // code is a public field callers may reassign.
        if (null == cachedError || cachedCode != code) {
            cachedError = ErrorType.fromCode(code);
            cachedCode = code;
        }
        return cachedError;
    }


    public ApiResult() {
        // A null cachedError makes the first getError call compute the type.
        cachedCode = -1;
        cachedError = null;
    }

    public ApiResult(long code, String msg) {
        this.code = code;
        this.msg = msg;
        this.cachedCode = -1;
        this.cachedError = null;
    }

    public static ApiResult ofCode(long code) {
        ApiResult result = of(code, ErrorMessageMapper.getMessage(code));
        return result;
    }

    public static ApiResult of(long code, String message) {
        ApiResult result = new ApiResult();
        result.code = code;
        result.msg = message;
        return result;
    }

    public static ApiResult fromCode(long code) {
        return ofCode(code);
    }

    public static ApiResult fromCodeAndMessage(long code, String message) {
        return of(code, message);
    }

    /**
     * A plain result with the same code and message.
     */
    public static ApiResult fromResult(ApiResult result) {
        return null == result ? ofCode(-1) : of(result.code, result.msg);
    }

    public static ApiResult fromResponse(ApiError error) {
        // A null error becomes code -1 with the message mapped for that code.
        return null == error ? ofCode(-1) : of(error.code, error.message);
    }
}
