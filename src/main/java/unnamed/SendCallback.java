/*
 * Reports one send outcome as a message model together with an ApiError.
 */
package unnamed;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

public interface SendCallback {

    void onResult(TXWLMessageModel message, ApiError error);
}
