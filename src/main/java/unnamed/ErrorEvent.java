package unnamed;

/**
 * 接口返回需要全局处理的错误
 */
public class ErrorEvent {
    public String message;
}
