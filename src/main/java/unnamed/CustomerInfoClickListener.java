package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.im.IMChatActivity;

/**
 * 单聊客服时标题栏右侧按钮：打开客服的资料页
 */
public class CustomerInfoClickListener implements View.OnClickListener {

    private final IMChatActivity activity;
    private final long userId;

    public CustomerInfoClickListener(IMChatActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        UserDetailActivity.start(activity, userId, 7);
    }
}
