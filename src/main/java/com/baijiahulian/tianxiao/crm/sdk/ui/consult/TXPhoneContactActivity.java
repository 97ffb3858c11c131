/*
 * Lists the device address book and filters it as the user types. A refresh calls loadContacts,
 * which wraps each loaded entry in a TXCheckedAddressBookModel, keeps the entries in contactList
 * and shows them all. Each text change shows or hides the clear button and calls filterContacts.
 * That method runs one filtering pass at a time through MainThreadExecutor and keeps only the
 * newest keyword typed during a pass. onLoadMore hands its item to onContactPicked, which is empty
 * here.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressBookLoader;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.ContactCell;
import unnamed.ListResultCallback;
import unnamed.LoadingDialog;
import unnamed.MainThreadExecutor;

public class TXPhoneContactActivity extends BaseListActivity3 {
    private EditText searchEdit;
    private View clearButton;
    /**
     * searching stays true while a filter pass runs. pendingKeyword holds the keyword asked for
     * during that pass, and each new request overwrites the last.
     */
    private boolean searching = false;
    private String pendingKeyword;
    /**
     * Cleared and refilled by each load; filtering reads it but never changes it.
     */
    private List<TXCheckedAddressBookModel> contactList = new ArrayList<>();//所有联系人

    @Override
    public void onLoadMore(Object data) {
        // The received item is cast and forwarded to onContactPicked.
        onContactPicked((TXCheckedAddressBookModel) data);
    }

    @Override
    public Cell<TXCheckedAddressBookModel> onCreateCell(int cellType) {
        return new ContactCell(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXPhoneContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_consult_contact);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        setCenterTitle(getString(R.string.roster_add_from_contact_title));
        searchEdit = (EditText) findViewById(R.id.tx_layout_roster_add_from_contact_header_et);
        clearButton = findViewById(R.id.tx_layout_roster_add_from_contact_header_del);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                filterContacts(str);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and filters
                // with an empty keyword, restoring the full list.
                searchEdit.setText("");
            }
        });
    }

    /**
     * While a pass is running, the latest keyword is kept and filtered once the pass ends.
     * Matching is a case-sensitive substring test on the name
     * or the phone.
     */
    private void filterContacts(final String keyword) {
        if (searching) {
            pendingKeyword = keyword;
            return;
        }
        searching = true;
        MainThreadExecutor.execute(new MainThreadExecutor.MainThreadTask() {

            List<TXCheckedAddressBookModel> searchResultList = new ArrayList<>();

            @Override
            public void doInBackground() {
                // With no contacts, the pass resets the flag and leaves the result list empty.
                if (contactList == null || contactList.size() == 0) {
                    searching = false;
                    return;
                }
                for (TXCheckedAddressBookModel model : contactList) {
                    if (model.name.contains(keyword) || model.phone.contains(keyword)) {
                        searchResultList.add(model);
                    }
                }
            }

            @Override
            public void onPostExecute() {
                // An empty keyword shows the full list rather than the search result.
                if (TextUtils.isEmpty(keyword)) {
                    adapter.setAllData(contactList);
                } else if (searchResultList.size() >= 0) {
                    adapter.setAllData(searchResultList);
                }
                // The flag is cleared before the pending keyword is drained, so the recursive call
                // starts a new pass instead of being queued again. For example, typing "a", "ab",
                // "abc" quickly filters "a", then "abc", and skips "ab".
                searching = false;
                if (pendingKeyword != null) {
                    String next = pendingKeyword;
                    pendingKeyword = null;
                    filterContacts(next);
                }
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_consult_contact_list;
    }

    public void onContactPicked(TXCheckedAddressBookModel model) {
        //do nothing
    }

    @Override
    public void onRefresh() {
        loadContacts();
    }

    /**
     * Each load drops the old entries before wrapping the new ones. The dialog is dismissed only
     * when isActive() is true.
     */
    private void loadContacts() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        AddressBookLoader.loadAddressBook(this, new ListResultCallback<TXAddressBookModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXAddressBookModel> data) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    contactList.clear();
                    for (TXAddressBookModel model : data) {
                        contactList.add(new TXCheckedAddressBookModel(model));
                    }
                    // Shows the full list, whatever is in the search box.
                    adapter.setAllData(contactList);
                }
            }
        });
    }
}
