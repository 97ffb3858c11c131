package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Search box over a ContactListFragment: each change of the text filters that list by name
 * through the shared presenter.
 */
public class ContactSearchFragment extends Fragment {

    private ContactListFragment contactList;
    private ContactSelectPresenter presenter;

    public void setContactList(ContactListFragment contactList) {
        this.contactList = contactList;
    }

    public void setPresenter(ContactSelectPresenter presenter) {
        this.presenter = presenter;
        presenter.attachSearch(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(inflater.getContext());
        input.setHint("搜索");
        input.setSingleLine(true);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (contactList != null && contactList.isAdded()) {
                    presenter.search(s.toString().trim());
                }
            }
        });
        return input;
    }
}
