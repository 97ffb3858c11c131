package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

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

    /**
     * Fatal when the code is 1012020010, or when getError() has a type other than 1 and a code
     * below 5000.
     */
    public boolean isFatal() {
        return 1012020010L == code ||
                (getError().getType() != 1 && getError().getCode() < 5000);
    }

    public void showDefaultError() {
        showToast(appendErrorCode(msg, code));
    }

    public void showError(String aCustomMessage) {
        // Fatal errors always show msg and ignore the custom text. Otherwise an empty custom
        // message shows nothing.
        if (isFatal()) {
            showDefaultError();
        } else {
            if (!StringUtils.isEmpty(aCustomMessage)) {
                showToast(appendErrorCode(aCustomMessage, code));
            }
        }
    }

    private void showToast(String aMessage) {
        ToastHelper.showText(aMessage);
    }

    private String appendErrorCode(String aMessage, long errorCode) {
        // Beta and online builds show the message alone. Other environments append the code, e.g.
        // msg "网络错误" with code 500 shows "网络错误 (错误代码500)".
        if (TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironment() ||
                TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironment()) {
            return aMessage;
        } else {
            return aMessage + " (错误代码" + errorCode + ")";
        }
    }

    @Override
    public String toString() {
        return TAG + " [code:" + code + ", msg:" + msg + "]";
    }
}
