/*
 * Holder for a list of history messages.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;

import java.util.List;

public class HistoryMessageList {
    public List<TXIMMessage> messages;
}
