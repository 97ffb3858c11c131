/*
 * Holds a server result code and message and shows it to the user as a toast. Factories build it
 * from a code, a code and message, another result or an ApiError. The ErrorType for the code is
 * looked up lazily and cached, and isFatal uses it to decide whether showError falls back to the
 * result's own message. Outside the beta and online environments, each toast has the code
 * appended.
 */
package unnamed;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class ApiResult {


    public long code;
    public String msg;
    // The same text as msg, under the name many callers read.
    public String message;
    /**
     * code is public and can change after construction, so getError recomputes whenever the code
     * differs from the one the cached ErrorType was built for.
     */
    private long cachedCode;
    private ErrorType cachedError;


    public ErrorType getError() {
        if (null == cachedError || cachedCode != code) {
            cachedError = ErrorType.fromCode(code);
            cachedCode = code;
        }
        return cachedError;
    }


    public ApiResult() {
        cachedCode = -1;
        cachedError = null;
    }

    public ApiResult(long code, String msg) {
        this.code = code;
        this.msg = msg;
        this.message = msg;
        this.cachedCode = -1;
        this.cachedError = null;
    }

    public static ApiResult ofCode(long code) {
        // The message comes from ErrorMessageMapper for the code; fromResult and fromResponse use
        // this with -1 when given null.
        ApiResult result = of(code, ErrorMessageMapper.getMessage(code));
        return result;
    }

    public static ApiResult of(long code, String message) {
        ApiResult result = new ApiResult();
        result.code = code;
        result.msg = message;
        result.message = message;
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
        return null == error ? ofCode(-1) : of(error.code, error.message);
    }

    /**
     * Fatal when the code equals the one listed literal, or when its ErrorType has a type other
     * than 1 and a code below 5000.
     */
    public boolean isFatal() {
        return 1012020010L == code ||
                (getError().getType() != 1 && getError().getCode() < 5000);
    }

    public void showDefaultError() {
        showToast(appendErrorCode(msg, code));
    }

    public void showError(String aCustomMessage) {
        if (isFatal()) {
            showDefaultError();
        } else {
            if (!StringUtils.isEmpty(aCustomMessage)) {
                showToast(appendErrorCode(aCustomMessage, code));
            }
        }
    }

    public void showToast(String aMessage) {
        ToastHelper.showText(aMessage);
    }

    private String appendErrorCode(String aMessage, long errorCode) {
        if (TXDeployManager.EnvironmentType.TYPE_BETA == TXDeployManager.getEnvironment() ||
                TXDeployManager.EnvironmentType.TYPE_ONLINE == TXDeployManager.getEnvironment()) {
            return aMessage;
        } else {
            return aMessage + " (错误代码" + errorCode + ")";
        }
    }
}
