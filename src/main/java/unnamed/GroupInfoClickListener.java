package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.GroupDetailActivity;
import com.dralania.org.sdk.im.IMChatActivity;

/**
 * 群聊标题栏右侧按钮：打开群资料页
 */
public class GroupInfoClickListener implements View.OnClickListener {

    private final IMChatActivity activity;
    private final long groupId;

    public GroupInfoClickListener(IMChatActivity activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        GroupDetailActivity.launch(activity, groupId, IMChatActivity.getUserName(activity));
    }
}
