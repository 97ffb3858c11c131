/*
 * Callback for one received message, with its offline flag, sent time and uid.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

public interface MessageReceiver {
    void onMessageReceived(
            final TXIMMessage message,
            final boolean offline,
            final long sentTime,
            final String uid
    );
}
