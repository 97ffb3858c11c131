/*
 * Engines call onSyncRequested; loadMessages calls onError and onMessageList.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageListModel;

public interface MessageSyncListener {
    void onSyncRequested();

    void onError(ApiResult result);

    void onMessageList(TXIMMessageListModel model);
}
