/*
 * Holder for a list of conversations.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;

import java.util.List;

public class ConversationList {
    public List<TXIMConversation> conversations;
}
