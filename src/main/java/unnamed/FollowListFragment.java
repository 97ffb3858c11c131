package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.SocialContacts;
import com.baijiahulian.hermes.dao.User;
import com.dralania.org.sdk.im.IMChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's social contacts from the IM store for "followType" (1 followed, 2 and 4 fans, 5
 * blacklist), narrowed by "followPosition" (1 mutual, 2 teachers, 3 students; 0 or -1 all). A tap
 * opens the chat.
 */
public class FollowListFragment extends ListFragment {

    private final List<SocialContacts> rows = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int type = args.getInt("followType", 1);
        int position = args.getInt("followPosition", 0);
        long me = AccountManager2.getInstance().getUserId();
        IMStorageHelper storage = new IMStorageHelper();
        rows.clear();
        names.clear();
        try {
            for (SocialContacts c : storage.getSocialContactsDao().loadAll()) {
                if (c.getUser_id() == me && matches(c, type, position)) {
                    rows.add(c);
                    String name = c.getRemark_name();
                    if (name == null || name.isEmpty()) {
                        User user = storage.queryUser(c.getContact_id(), c.getContact_role());
                        name = user != null ? user.getName() : String.valueOf(c.getContact_id());
                    }
                    names.add(name);
                }
            }
        } finally {
            storage.release();
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    private static boolean matches(SocialContacts c, int type, int position) {
        IMConstants.IMFocusType focus = c.getFocus_type();
        boolean inList;
        if (type == 5) {
            inList = c.getBlack_status() == IMConstants.IMBlackStatus.Active;
        } else if (type == 1) {
            inList = focus == IMConstants.IMFocusType.Active || focus == IMConstants.IMFocusType.Both;
        } else {
            inList = focus == IMConstants.IMFocusType.Passive || focus == IMConstants.IMFocusType.Both;
        }
        if (!inList) {
            return false;
        }
        switch (position) {
            case 1:
                return focus == IMConstants.IMFocusType.Both;
            case 2:
                return c.getContact_role() == IMConstants.IMMessageUserRole.TEACHER;
            case 3:
                return c.getContact_role() == IMConstants.IMMessageUserRole.STUDENT;
            default:
                return true;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SocialContacts c = rows.get(position);
        IMChatActivity.startUserChat(getActivity(), c.getContact_id(), c.getContact_role(), names.get(position));
    }
}
