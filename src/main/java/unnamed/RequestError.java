package unnamed;

/**
 * Error reported to a request's caller; the same code and message as ApiError2.
 */
public class RequestError extends ApiError2 {

    public RequestError(long code, String message) {
        super(code, message);
    }

    public static RequestError from(ApiResult result) {
        if (result instanceof RequestError) {
            return (RequestError) result;
        }
        return result == null ? new RequestError(-1L, ErrorMessageMapper.getMessage(-1L)) : new RequestError(result.code, result.msg);
    }
}
