/*
 * Per-message outcomes, keyed by msgKey: send success, failure, or finished media upload.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMediaModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

public interface MessageCallback {

    void onSendSuccess(String key, TXWLMessageModel message);

    void onSendFailure(String key, ApiError error);

    void onMediaUploaded(String key, String filePath, TXWLMediaModel media);
}
