package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageChatActivity;

/**
 * Sends a chosen activity into the chat as a text with its name and address.
 */
public class ProductPickCallback implements ProductPicker.Callback {
    private final TXCMessageChatActivity activity;

    public ProductPickCallback(TXCMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductPicked(TXCTypePartyModel.DataItem item) {
        if (activity.isFinishing()) {
            return;
        }
        String name = TextUtils.isEmpty(item.name) ? item.content : item.name;
        activity.sendTextMessage(TextUtils.isEmpty(item.url) ? name : name + "\n" + item.url);
    }
}
