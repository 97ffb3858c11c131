package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;

/**
 * Opens the CRM chat with a customer, by user number and role.
 */
public class ChatLauncher {

    public static void startChat(Context context, long userNumber, int userRole) {
        TXCMessageChatActivity.launchWithRole(context, userNumber, 0, userRole);
    }
}
