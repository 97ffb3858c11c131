package unnamed;

/**
 * Result of a data service call: the server code (0 is success) and its message.
 */
public class ServiceResult extends ApiResult {
    public String message;

    public ServiceResult(long code, String message) {
        super(code, message);
        this.message = message;
    }

    public static ServiceResult from(ApiResult result) {
        if (result == null) {
            return new ServiceResult(0L, "");
        }
        return new ServiceResult(result.code, result.msg);
    }
}
