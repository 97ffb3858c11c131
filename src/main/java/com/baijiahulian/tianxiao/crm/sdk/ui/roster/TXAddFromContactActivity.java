/*
 * Lists the phone's address book so contacts can be added to the roster, either one at a time from
 * a cell or many at once in multi-select mode. Contacts load through AddressBookLoader behind a
 * progress dialog, and a search field in the custom title runs ContactSearchTask on TaskExecutor.
 * The title action switches between single and multi-select mode; this swaps the action text and
 * id, sets the select mode for all cells and shows or hides the add-selected button. The adapter
 * holds the selection as a set of list positions shared with every cell. The add-selected button
 * turns those positions into contact models and sends them in one RosterService.addContacts call.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.roster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterContactInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AddContactsResultListener;
import unnamed.AddRosterResultListener;
import unnamed.AddressBookLoader;
import unnamed.BaseActivity;
import unnamed.BaseListActivity;
import unnamed.ClearSearchClickListener;
import unnamed.AddressBookContactCell;
import unnamed.ContactLoadCallback;
import unnamed.ContactSearchTask;
import unnamed.ContactTitleActionListener;
import unnamed.ChunkedLogger;
import unnamed.RosterService;
import unnamed.SearchTextWatcher;
import unnamed.SelectAllClickListener;
import unnamed.ServiceLocator;
import unnamed.TaskExecutor;
import unnamed.ToastHelper;

public class TXAddFromContactActivity extends BaseListActivity implements View.OnClickListener {

    private static final String TAG = TXAddFromContactActivity.class.getSimpleName();

    public RosterService rosterService;

    private View selectAllLayout;
    public CheckBox selectAllBox;
    public EditText searchEdit;
    private View clearSearchButton;
    private View addSelectedButton;

    private BaseActivity.OnTitleActionClickListener tabListener;

    public TXCheckedAddressBookModel[] checkedModels;

    public boolean isSearching = false;

    public static void launch(Context context) {
        Intent i = new Intent(context, TXAddFromContactActivity.class);
        context.startActivity(i);
    }

    /**
     * The roster service is looked up once, at construction, and used for batch adds; single adds
     * in the adapter look it up again.
     */
    public TXAddFromContactActivity() {
        rosterService = (RosterService) ServiceLocator.getService(RosterService.SERVICE_NAME);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_roster_add_from_contact);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.roster_add_from_contact_title));
        addSelectedButton = findViewById(R.id.activity_roster_add_from_contact_add_selected);
        addSelectedButton.setOnClickListener(this);
        // tabListener and addSelectedButton must be set before exitMultiSelectModeHeader runs,
        // because it passes the listener to the title actions and hides the button.
        tabListener = new ContactTitleActionListener(this);

        exitMultiSelectModeHeader();

        // Header views are wired only when the base class supplies a custom title view; otherwise
        // selectAllBox and searchEdit stay null.
        if (customTitleView != null) {
            customTitleView.findViewById(R.id.tx_layout_roster_add_from_contact_header_fl_search).setOnClickListener(this);
            selectAllLayout = customTitleView.findViewById(R.id.tx_layout_roster_add_from_contact_header_ll_select_all);
            selectAllBox = (CheckBox) customTitleView.findViewById(R.id.tx_layout_roster_add_from_contact_header_cb_select_all);
            selectAllBox.setOnClickListener(new SelectAllClickListener(this));
        }

        if (customTitleView != null) {
            searchEdit = (EditText) customTitleView.findViewById(R.id.tx_layout_roster_add_from_contact_header_et);
            clearSearchButton = customTitleView.findViewById(R.id.tx_layout_roster_add_from_contact_header_del);
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));
            clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        }
    }

    /**
     * A query that arrives while a search is still running is dropped, not queued. Another search
     * can start only once isSearching is set back to false.
     */
    public void search(String queryKey) {
        if (!isSearching) {
            isSearching = true;
            TaskExecutor.execute(new ContactSearchTask(this, queryKey));
        }
    }

    /**
     * Title action id 0 means "enter multi-select" and id 1 means "leave it", so the shared
     * tabListener can tell the two apart.
     */
    public void exitMultiSelectModeHeader() {
        BaseActivity.TitleAction action = new BaseActivity.TitleAction();
        action.type = 2;
        action.text = getString(R.string.roster_add_from_contact_add_multi);
        action.actionId = 0;

        setTitleActions(new BaseActivity.TitleAction[]{action}, tabListener);
        ((ContactListAdapter) listAdapter).setSelectMode(1);
        addSelectedButton.setVisibility(View.GONE);
    }

    public void enterMultiSelectModeHeader() {
        BaseActivity.TitleAction action = new BaseActivity.TitleAction();
        action.type = 2;
        action.text = getString(R.string.roster_add_from_contact_cancel_add_multi);
        action.actionId = 1;

        setTitleActions(new BaseActivity.TitleAction[]{action}, tabListener);
        ((ContactListAdapter) listAdapter).setSelectMode(2);
        addSelectedButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ContactListAdapter();
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_roster_contact_list;
    }

    /**
     * Retry marks the adapter as loading before reloading, while refresh reloads without doing so.
     */
    @Override
    protected void onLoadRetry() {
        listAdapter.setIsLoading();
        loadContacts();
    }

    @Override
    public void onRefresh() {
        loadContacts();
    }

    /**
     * The progress dialog is handed to ContactLoadCallback together with the activity, so the
     * callback receives both the loaded contacts and the dialog.
     */
    private void loadContacts() {
        TXDialog progressDialog = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));

        AddressBookLoader.loadAddressBook(this, new ContactLoadCallback(this, progressDialog));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_roster_add_from_contact_add_selected) {
            List<TXAddressBookModel> contacts = ((ContactListAdapter) listAdapter).getSelectedContacts();
            // An empty selection shows a toast and sends nothing.
            if (contacts == null || contacts.size() == 0) {
                ToastHelper.showText(this, getString(R.string.roster_add_from_contact_not_selected));
                return;
            }

            // One contact model is built for each selected contact, in the order the position set
            // yields them, which need not match the list order.
            TXRosterContactInfoDataModel[] contactInfoDataModels = new TXRosterContactInfoDataModel[contacts.size()];
            for (int i = 0; i < contactInfoDataModels.length; i++) {
                contactInfoDataModels[i] = createContactInfo(contacts.get(i).name, contacts.get(i).phone);
            }

            rosterService.addContacts(this, contactInfoDataModels, new AddContactsResultListener(this), null);
        }
    }

    private TXRosterInfoDataModel createRosterInfo(String name, String phone) {
        // 60 * 60 * 24 * 5 * 1000 is 432,000,000 ms, which is five days, and it still fits in an
        // int before being added to the current time. The first reminder therefore falls five days
        // after the add.
        long defaultRemindTime = System.currentTimeMillis() + 60 * 60 * 24 * 5 * 1000;
        TXRosterInfoDataModel rosterInfoDataModel = new TXRosterInfoDataModel();
        rosterInfoDataModel.mobile = phone;
        rosterInfoDataModel.name = name;
        rosterInfoDataModel.nextRemindTime = defaultRemindTime;

        return rosterInfoDataModel;
    }

    /**
     * Fills the same fields with the same five-day reminder as createRosterInfo, but in the
     * contact model used by the batch add.
     */
    private TXRosterContactInfoDataModel createContactInfo(String name, String phone) {
        long defaultRemindTime = System.currentTimeMillis() + 60 * 60 * 24 * 5 * 1000;
        TXRosterContactInfoDataModel rosterInfoDataModel = new TXRosterContactInfoDataModel();
        rosterInfoDataModel.mobile = phone;
        rosterInfoDataModel.name = name;
        rosterInfoDataModel.nextRemindTime = defaultRemindTime;

        return rosterInfoDataModel;
    }

    public class ContactListAdapter extends BaseListDataAdapter<TXCheckedAddressBookModel> implements AddressBookContactCell.OnCheckListener, AddressBookContactCell.OnAddListener {

        /**
         * Mirrors the mode set by setSelectMode, and new cells are built with it.
         */
        private boolean selectMode = false;
        /**
         * Holds adapter positions, not contacts. The set ignores duplicates, and it is shared with
         * every AddressBookContactCell.
         */
        private Set<Integer> checkedPositions = new HashSet<>();

        private ContactListAdapter() {
        }

        // 2 turns multi-select on, any other value turns it off
        public void setSelectMode(int selectMode) {
            this.selectMode = (selectMode == 2);
            // This mode is set on the AddressBookContactCell class, so it applies to every cell, including
            // ones already created.
            AddressBookContactCell.setSelectMode(this.selectMode);
            noDataChanged();
        }

        /**
         * Marks every current position; with 3 items the set becomes {0, 1, 2}. Items added later
         * are not checked.
         */
        public void selectAll() {
            for (int i = 0; i < this.getItemCount(); ++i) {
                checkedPositions.add(i);
            }
            noDataChanged();
        }

        public void clearSelection() {
            checkedPositions.clear();
            noDataChanged();
        }

        /**
         * Maps each checked position back to its item through getData, so the positions must still
         * point at the same items as when they were checked.
         */
        public List<TXAddressBookModel> getSelectedContacts() {
            List result = new ArrayList<>();
            for (Integer position : checkedPositions) {
                result.add(getData(position));
            }

            return result;
        }

        @Override
        protected BaseListCell<TXCheckedAddressBookModel> createCell(int type) {
            ChunkedLogger.debug(TAG, "create cell for type:" + type + " is select mode:" + selectMode);
            // The adapter serves as both the check listener and the add listener, and each cell
            // gets the same position set.
            return new AddressBookContactCell(selectMode, this, this, checkedPositions);
        }

        /**
         * Unchecking any row also unticks the select-all box, because the selection is no longer
         * complete. If selectAllBox was never found, the resulting exception is caught and only
         * logged.
         */
        @Override
        public void onItemChecked(boolean checked, int position) {
            try {
                if (checked) {
                    checkedPositions.add(position);
                } else {
                    checkedPositions.remove(position);
                    selectAllBox.setChecked(false);
                }
                ChunkedLogger.debug(TAG, "position:" + position + " check:" + checked + " hash:" + checkedPositions);
            } catch (Exception e) {
                ChunkedLogger.error(TAG, "update checked flag error, e:" + e.getLocalizedMessage());
            }
        }

        @Override
        public void addContactToRoster(String name, String phone, int position) {
            TXRosterInfoDataModel rosterInfoDataModel = createRosterInfo(name, phone);
            // The position goes along as the last argument so the result listener knows which row
            // was added. Nothing is sent if the service is missing.
            RosterService service = (RosterService) ServiceLocator.getService(RosterService.SERVICE_NAME);
            if (service != null) {
                service.addRoster(this, rosterInfoDataModel, new AddRosterResultListener(this), Integer.valueOf(position));
            }
        }
    }
}
