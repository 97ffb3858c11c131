/*
 * Shows the list of sent group SMS records, fetched a page at a time, and opens the editor from
 * the header's edit icon. loadData resets the cursor to -1, clears the adapter and asks for the
 * first page. Each later page comes from the list's load-more callback and uses the recordId of
 * the last item received. An empty or null page clears hasMore, which stops load-more requests
 * until the next reset. A GroupSmsChangedEvent reloads from the first page; the editor posts one
 * through the receiver manager after a finished send.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsItemModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.DataCallbacks;
import unnamed.GroupSmsChangedEvent;
import unnamed.GroupSmsDataService;
import unnamed.GroupSmsRecordCell;
import unnamed.ManagerHolder;

public class TXMGroupSmsActivity extends BaseListActivity2 {
    /**
     * Cursor passed to the loader: -1 asks for the first page, and after that it holds the
     * recordId of the last item loaded.
     */
    private long lastRecordId = -1;
    /**
     * Stays true until a page comes back empty; onLoadMore checks it so no request follows the
     * last page.
     */
    private boolean hasMore;
    private GroupSmsDataService recordLoader;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXMGroupSmsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_group_sms);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBackButton();
        setHeaderTitle(getString(R.string.txm_group_sms));
        setRightIcon(R.drawable.txm_ic_group_sms_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMGroupSmsEditActivity.launch(v.getContext());
            }
        });

        TextView tv = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        tv.setText(R.string.txm_group_sms_empty_hint);

        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) loadRecords();
            }
        });
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(GroupSmsRecordCell.class);
    }

    @Override
    protected void onAdapterSet() {
        // The first load waits until the adapter exists, because loadData clears it and the
        // callback appends to it.
        loadData();
    }

    @Override
    public void loadData() {
        hasMore = true;
        adapter.clearData();
        lastRecordId = -1;

        loadRecords();
    }

    private void loadRecords() {
        if (recordLoader == null) {
            // Fetched on first use and reused for every later page.
            recordLoader = ManagerHolder.getInstance().getReceiverManager();
        }

        recordLoader.loadGroupSmsItems(this, lastRecordId, new DataCallbacks.ListCallback<TXMGroupSmsItemModel>() {
            @Override
            public void onListResult(ApiResult result, List<TXMGroupSmsItemModel> data, Object helper) {
                if (result.code == 0) {
                    // Example: a page of 20 items moves the cursor to the 20th item's recordId,
                    // while a page of 0 items leaves the cursor alone and ends paging.
                    if (data == null || data.size() == 0) {
                        hasMore = false;
                    } else {
                        lastRecordId = data.get(data.size() - 1).recordId;
                    }

                    if (data != null) {
                        adapter.addAll(data.toArray());
                    }
                } else {
                    // On failure the cursor and hasMore keep their values, so the next load-more
                    // asks for the same page again.
                    showError(ApiError.create(result.code, result.msg));
                }
            }
        });
    }

    public void onEventMainThread(GroupSmsChangedEvent event) {
        loadData();
    }
}
