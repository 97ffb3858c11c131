/*
 * Holder for a list of pending messages.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

import java.util.List;

public class PendingMessageList {
    public List<TXIMMessage> messages;
}
