package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the "type" argument, filled by its presenter. With "select_person" the rows can
 * be checked, at most "max_num" of them; otherwise a tap opens the contact. The header row opens
 * the search. "empty_msg" shows when there is none.
 */
public class ContactListFragment extends ListFragment implements ContactListView {

    private ContactSelectPresenter presenter;
    private List<ContactSelectPresenter.Contact> shown = new ArrayList<>();
    private boolean select;
    private int maxNum;

    public void setPresenter(ContactSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        select = args.getBoolean("select_person", false);
        maxNum = args.getInt("max_num", -1);
        if (args.getString("empty_msg") != null) {
            setEmptyText(args.getString("empty_msg"));
        }
        TextView header = new TextView(getActivity());
        header.setText("搜索");
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        getListView().addHeaderView(header);
        if (select) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        presenter.attachList(this, args.getInt("type", 0));
    }

    @Override
    public void setContacts(List<ContactSelectPresenter.Contact> contacts) {
        shown = new ArrayList<>(contacts);
        List<String> names = new ArrayList<>();
        for (ContactSelectPresenter.Contact c : shown) {
            names.add(c.name);
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), select ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        if (select) {
            ListView list = getListView();
            for (int i = 0; i < shown.size(); i++) {
                list.setItemChecked(i + list.getHeaderViewsCount(), shown.get(i).checked);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        int index = position - l.getHeaderViewsCount();
        if (index < 0) {
            presenter.openSearch();
            return;
        }
        ContactSelectPresenter.Contact contact = shown.get(index);
        if (!select) {
            presenter.onContactClick(contact);
            return;
        }
        if (!contact.checked && maxNum > 0 && presenter.getCheckedCount() >= maxNum) {
            l.setItemChecked(position, false);
            ToastHelper.showText(getActivity(), "最多选择" + maxNum + "个");
            return;
        }
        contact.checked = !contact.checked;
        l.setItemChecked(position, contact.checked);
        presenter.onCheckedChanged();
    }
}
