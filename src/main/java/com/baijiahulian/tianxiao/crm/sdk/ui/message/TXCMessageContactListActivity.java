/*
 * Lists the user's message contacts in groups by initial letter. A load runs from loadData or
 * retry, both of which call loadContacts. On success it resets the adapter, records in
 * sectionStarts the index of each row where a new initial begins, then adds the rows. The adapter
 * reads sectionStarts through getItemViewType, so it can build a different cell for the first row
 * of each group.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCMessageContactListModel;

import java.util.HashSet;
import java.util.Set;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.ContactListCell;
import unnamed.CrmMessageService;
import unnamed.DataServiceManager;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXCMessageContactListActivity extends BaseListActivity2 {
    private static final String TAG = TXCMessageContactListActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCMessageContactListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The contact list is fetched through the student service, which DataServiceManager exposes
     * typed as CrmMessageService.
     */
    private CrmMessageService dataManager = DataServiceManager.getInstance().getStudentService();
    /**
     * Holds the positions whose rows use view type 0. It is rebuilt on each load and read by
     * ContactListAdapter.getItemViewType.
     */
    private Set<Integer> sectionStarts = new HashSet<>();

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_message_contact_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getString(R.string.txc_layout_message_list_header_contact));
    }

    @Override
    protected int getListViewId() {
        return R.id.txc_activity_message_contact_list_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new ContactListAdapter();
    }

    @Override
    protected void loadData() {
        loadContacts();
    }

    @Override
    public void retry() {
        loadContacts();
    }

    private void loadContacts() {
        // Cleared before each request, so positions from an earlier load are not applied to new
        // rows.
        sectionStarts.clear();
        dataManager.loadMessageContacts(this, new ServiceCallback<TXCMessageContactListModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXCMessageContactListModel contactListModel, Object extraInfo) {
                dataAdapter.clearData();
                // The positions are marked before addAll, so the view types are already correct
                // when the adapter shows the new rows.
                markSectionStarts(contactListModel.list);
                dataAdapter.addAll(contactListModel.list);
            }

            @Override
            public void onError(ApiError apiError, Object extraInfo) {
                // If rows are already on screen, an error only shows a toast and keeps the
                // existing rows. With an empty list it shows the full error state, from which
                // retry reloads.
                if (!dataAdapter.isEmpty()) {
                    ToastHelper.showText(TXCMessageContactListActivity.this, apiError.message);
                } else {
                    showError(apiError);
                }
            }
        }, null);
    }

    /** Records the positions where a new initial letter starts, so those rows show a section header. */
    private void markSectionStarts(TXCMessageContactListModel.DataItem[] items) {
        // With null or no items nothing is marked. Otherwise position 0 always starts a section,
        // even if its initial is empty.
        if (items == null || items.length <= 0)
            return;
        String lastInitial = items[0].initial;
        sectionStarts.add(0);
        for (int i = 1; i < items.length; i++) {
            // An empty initial never starts a section and does not replace lastInitial. For
            // example, initials A, A, B, "", B, C give starts {0, 2, 5}.
            if (!TextUtils.isEmpty(items[i].initial) && !items[i].initial.equals(lastInitial)) {
                lastInitial = items[i].initial;
                sectionStarts.add(i);
            }
        }
    }

    class ContactListAdapter extends BaseListDataAdapter<TXCMessageContactListModel.DataItem> {

        @Override
        protected BaseListCell<TXCMessageContactListModel.DataItem> createCell(int type) {
            // View type 0, the rows that start a section, gets a ContactListCell built with true,
            // and type 1 gets one built with false. Any other type returns null, but
            // getItemViewType only ever returns 0 or 1.
            if (type == 0) {
                return new ContactListCell(TXCMessageContactListActivity.this, true);
            }else if (type == 1) {
                return new ContactListCell(TXCMessageContactListActivity.this, false);
            } else {
                return null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (sectionStarts.contains(position)) {
                return 0;
            }
            return 1;
        }
    }
}
