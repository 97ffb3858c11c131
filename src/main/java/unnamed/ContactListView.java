package unnamed;

import java.util.List;

/**
 * List of IM contacts that a ContactSelectPresenter fills.
 */
public interface ContactListView {
    void setContacts(List<ContactSelectPresenter.Contact> contacts);
}
