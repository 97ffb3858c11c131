package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.im.IMChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The org's chats with strangers from the IM store, each by the other side's name and unread
 * count; a tap opens the chat.
 */
public class StrangerListFragment extends ListFragment {

    private final List<Conversation> rows = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        long me = AccountManager2.getInstance().getUserId();
        IMStorageHelper storage = new IMStorageHelper();
        rows.clear();
        names.clear();
        try {
            for (Conversation c : storage.queryAllStrangerConversation(me, IMConstants.IMMessageUserRole.INSTITUTION)) {
                rows.add(c);
                User user = storage.queryUser(c.getTo_id(), c.getTo_r());
                String name = user != null ? user.getName() : String.valueOf(c.getTo_id());
                Integer unread = c.getUnread_num();
                names.add(unread != null && unread > 0 ? name + " (" + unread + ")" : name);
            }
        } finally {
            storage.release();
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Conversation c = rows.get(position);
        String name = names.get(position);
        IMChatActivity.startUserChat(getActivity(), c.getTo_id(), c.getTo_r(), name);
    }
}
