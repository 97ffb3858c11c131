/*
 * Reads the device contacts through TXAddressBookReader's callback and turns each entry into a
 * TXAddressBookModel with a digits-only phone number. It can drop entries through an optional
 * AddressBookFilter and then hands the whole list to the caller in a single callback with a code-0
 * result.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.addressbook.TXAddressBookReader;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import java.util.ArrayList;
import java.util.List;

public class AddressBookLoader {
    private static final String TAG = AddressBookLoader.class.getSimpleName();

    /**
     * Same as loadAddressBookFiltered with no filter, so every contact is delivered.
     */
    public static void loadAddressBook(final Context context, final ListResultCallback<TXAddressBookModel> callback) {
        AddressBookLoader.loadAddressBookFiltered(context, callback, null);
    }

    /**
     * The callback receives the list only after the reader calls onContactsLoaded, so this method
     * returns before any result is delivered. A null filterCallback keeps every entry.
     */
    public static void loadAddressBookFiltered(final Context context, final ListResultCallback<TXAddressBookModel> callback, final AddressBookFilter filterCallback) {
        TXAddressBookReader.loadContacts(context, new TXAddressBookReader.ContactsCallback() {
            @Override
            public void onContactsLoaded(List<TXAddressBookReader.AddressBookModel> books) {
                List<TXAddressBookModel> modelList = new ArrayList<>();

                int id = 0;
                // An empty books list still produces one callback with an empty list.
                for (TXAddressBookReader.AddressBookModel book : books) {
                    TXAddressBookModel model = new TXAddressBookModel();
                    model.id = id;
                    model.name = book.name;
                    StringBuilder sb = new StringBuilder();
                    // Non-digit characters are stripped, so "+86 138-0000-0000" becomes
                    // "8613800000000" (13 digits).
                    for (int i = 0; i < book.phone.length(); ++i) {
                        if (Character.isDigit(book.phone.charAt(i))) {
                            sb.append(book.phone.charAt(i));
                        }
                    }
                    // 只保留最后11位数字
                    if (sb.length() > 11) {
                        // Longer numbers keep their last 11 digits, so "8613800000000" becomes
                        // "13800000000". Numbers of 11 digits or fewer are kept whole.
                        model.phone = sb.substring(sb.length() - 11);
                    } else {
                        model.phone = sb.toString();
                    }
                    if (filterCallback == null || filterCallback.accept(model)) {
                        modelList.add(model);
                        // The id advances only for accepted entries, so delivered ids run 0..n-1
                        // with no gaps left by filtered-out contacts.
                        id += 1;
                    }
                }

                // The result code is always 0. This path has no failure result.
                callback.onListResult(ApiResult.fromCode(0L), modelList);
            }
        });
    }

    public interface AddressBookFilter {
        boolean accept(final TXAddressBookModel model);
    }
}
