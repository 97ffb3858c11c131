package unnamed;

import com.baijiahulian.hermes.IMConstants;
import com.dralania.org.sdk.activity.MyTeacherActivity;
import com.dralania.org.sdk.im.IMChatActivity;

/**
 * Presenter of MyTeacherActivity: the org's teachers; a tap opens the chat with the teacher.
 */
public class TeacherListPresenter extends ContactSelectPresenter {

    public TeacherListPresenter(MyTeacherActivity activity) {
        super(activity);
    }

    @Override
    public void onContactClick(Contact contact) {
        IMChatActivity.startUserChat(activity, contact.id, IMConstants.IMMessageUserRole.TEACHER, contact.name);
    }
}
