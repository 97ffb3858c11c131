package unnamed;

import com.dralania.org.sdk.activity.MyGroupActivity;
import com.dralania.org.sdk.im.IMChatActivity;

/**
 * Presenter of MyGroupActivity: the org's IM groups; a tap opens the group chat.
 */
public class GroupListPresenter extends ContactSelectPresenter {

    public GroupListPresenter(MyGroupActivity activity) {
        super(activity);
    }

    @Override
    public void onContactClick(Contact contact) {
        IMChatActivity.startGroupChat(activity, contact.id);
    }
}
