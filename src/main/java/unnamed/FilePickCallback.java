package unnamed;

import android.net.Uri;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;

import java.util.Date;

/**
 * Sends a chosen file into the weixin consult chat as a link message named after the file.
 */
public class FilePickCallback implements FilePicker.Callback {
    private final TXWeixinConsultActivity activity;

    public FilePickCallback(TXWeixinConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilePicked(Uri uri, String name) {
        if (activity.isFinishing() || uri == null) {
            return;
        }
        LinkContent link = new LinkContent();
        link.type = 4;
        link.title = name;
        link.url = uri.toString();
        ChatMessage msg = new ChatMessage();
        msg.setMsgType(Integer.valueOf(4));
        msg.setTime(new LessonTimeHelper(new Date()));
        msg.setContent(link);
        msg.setToUserId(activity.userId);
        msg.setToUserType(activity.userType);
        msg.setToUserRole(activity.userRole);
        activity.messages.add(msg);
        activity.chatAdapter.notifyDataSetChanged();
        ConversationManager.getInstance().sendMessage(msg, activity);
    }
}
