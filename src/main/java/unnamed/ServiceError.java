package unnamed;

/**
 * An ApiError raised by a service itself (a bad argument, say) rather than by the server. message
 * holds the text shown for the code.
 */
public class ServiceError extends ApiError {
    public String message;

    public ServiceError(long code, String message) {
        super(code, message);
        this.message = message;
    }

    public static ServiceError fromCode(long code) {
        return new ServiceError(code, ErrorMessageMapper.getMessage(code));
    }
}
