package unnamed;

import com.dralania.org.sdk.im.IMChatActivity;

/**
 * Marks the chat open in the org chat screen as the active one, so messages arriving for it
 * count as read.
 */
public class IMHelper {

    public static void setCurrentChat(IMChatActivity activity, long chatId) {
        if (IMChatActivity.isGroupChat(activity)) {
            IMManager.getInstance().setActiveGroupChat(chatId);
        } else {
            IMManager.getInstance().setActiveUserChat(chatId, IMChatActivity.getUser(activity).getRole());
        }
    }
}
