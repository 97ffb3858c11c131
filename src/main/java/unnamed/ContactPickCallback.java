package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageChatActivity;

/**
 * Sends a chosen contact into the chat as a text: name and number.
 */
public class ContactPickCallback implements ContactPicker.Callback {
    private final TXCMessageChatActivity activity;

    public ContactPickCallback(TXCMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactPicked(String name, String phone) {
        if (activity.isFinishing() || TextUtils.isEmpty(phone)) {
            return;
        }
        activity.sendTextMessage(TextUtils.isEmpty(name) ? phone : name + "：" + phone);
    }
}
