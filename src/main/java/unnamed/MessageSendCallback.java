/*
 * Per-message results of sending and uploading. The retryTime argument carries the index that the
 * caller passed to sendMessage or uploadMessageContent.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMSendMessageResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUploadResultModel;

public interface MessageSendCallback {

    /**
     * 发送消息成功
     */
    void onSendSuccess(long messageId, TXIMSendMessageResultModel model, int retryTime);

    /**
     * 发送消息或上传附属内容（文件）失败
     */
    void onSendFailure(long messageId, ApiError error, int retryTime);

    /**
     * 文件上传成功的回调
     */
    void onUploadResult(long messageId, String absolutePath, TXIMUploadResultModel model,
                        int retryTime);
}
