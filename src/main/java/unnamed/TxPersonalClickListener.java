package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.im.TXIMChatActivity;

/**
 * 单聊学生时的个人名片按钮：打开这位学生的资料页
 */
public class TxPersonalClickListener implements View.OnClickListener {

    private final TXIMChatActivity activity;

    public TxPersonalClickListener(TXIMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserDetailActivity.start(activity, TXIMChatActivity.getChatId(activity), 2);
    }
}
