package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.UserDetailActivity;
import com.dralania.org.sdk.im.IMChatActivity;

/**
 * 单聊学生时标题栏右侧按钮：打开学生的资料页
 */
public class UserInfoClickListener implements View.OnClickListener {

    private final IMChatActivity activity;
    private final long userId;

    public UserInfoClickListener(IMChatActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        UserDetailActivity.start(activity, userId, 2);
    }
}
