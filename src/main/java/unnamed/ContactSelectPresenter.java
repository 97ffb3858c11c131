package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.hermes.IMConstants;
import com.baijiahulian.hermes.dao.Group;
import com.baijiahulian.hermes.dao.IMStorageHelper;
import com.baijiahulian.hermes.dao.StudentContact;
import com.baijiahulian.hermes.dao.TeacherContact;
import com.baijiahulian.hermes.dao.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the org's contact screens: loads the contacts of a type from the IM store (0
 * teachers, 2 students, 4 groups), filters them for the search fragment, opens and closes that
 * fragment and tells the screen (a CallbackListener) whether a selection exists.
 */
public class ContactSelectPresenter {

    /** One contact row. */
    public static class Contact {
        public long id;
        public String name;
        public boolean checked;

        Contact(long id, String name) {
            this.id = id;
            this.name = name == null ? "" : name;
        }
    }

    protected final FragmentActivity activity;
    private ContactListView listView;
    private ContactSearchFragment searchFragment;
    private int type;
    private final List<Contact> contacts = new ArrayList<>();

    public ContactSelectPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    void attachList(ContactListView listView, int type) {
        this.listView = listView;
        this.type = type;
        load();
    }

    void attachSearch(ContactSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    private void load() {
        contacts.clear();
        IMStorageHelper storage = new IMStorageHelper();
        try {
            long me = AccountManager2.getInstance().getUserId();
            if (type == 0) {
                for (TeacherContact c : storage.getTeacherContactDao().loadAll()) {
                    if (c.getUser_id() == me) {
                        contacts.add(new Contact(c.getContact_id(), nameOf(storage, c.getContact_id(), IMConstants.IMMessageUserRole.TEACHER, c.getRemark_name())));
                    }
                }
            } else if (type == 2) {
                for (StudentContact c : storage.getStudentContactDao().loadAll()) {
                    if (c.getUser_id() == me) {
                        contacts.add(new Contact(c.getContact_id(), nameOf(storage, c.getContact_id(), IMConstants.IMMessageUserRole.STUDENT, c.getRemark_name())));
                    }
                }
            } else {
                for (Group g : storage.getGroupDao().loadAll()) {
                    contacts.add(new Contact(g.getGroup_id(), g.getRemark_name() != null && !g.getRemark_name().isEmpty() ? g.getRemark_name() : g.getGroup_name()));
                }
            }
        } finally {
            storage.release();
        }
        listView.setContacts(contacts);
    }

    private static String nameOf(IMStorageHelper storage, long id, IMConstants.IMMessageUserRole role, String remark) {
        if (remark != null && !remark.isEmpty()) {
            return remark;
        }
        User user = storage.queryUser(id, role);
        return user != null ? user.getName() : String.valueOf(id);
    }

    /** Shows only the contacts whose name holds keyword (all for an empty one). */
    public void search(String keyword) {
        if (listView == null) {
            return;
        }
        List<Contact> found = new ArrayList<>();
        for (Contact c : contacts) {
            if (keyword == null || keyword.isEmpty() || c.name.contains(keyword)) {
                found.add(c);
            }
        }
        listView.setContacts(found);
    }

    public void openSearch() {
        if (searchFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
        }
    }

    public void closeSearch() {
        if (searchFragment != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
        search(null);
    }

    /** A row was checked or unchecked; the screen hears whether anything is checked. */
    public void onCheckedChanged() {
        if (activity instanceof CallbackListener) {
            ((CallbackListener) activity).onCallback(!getSelected().isEmpty());
        }
    }

    public int getCheckedCount() {
        return getSelected().size();
    }

    public List<Contact> getSelected() {
        List<Contact> selected = new ArrayList<>();
        for (Contact c : contacts) {
            if (c.checked) {
                selected.add(c);
            }
        }
        return selected;
    }

    /** A row was tapped outside selection mode; subclasses open it. */
    public void onContactClick(Contact contact) {
    }
}
