/*
 * Shows a paged list of sent group messages, marking where each month begins. `loadData` and
 * `refresh` both reset paging to page 1 and call `loadHistory`. The requested page number is
 * echoed back to the callbacks: page 1 clears the list and the month-tracking sets, and later
 * pages append. `recordMonthStarts` fills `firstOfMonthIds`, which the adapter uses to build a
 * month-start cell (view type 0) or a plain cell. A scroll listener keeps the header showing the
 * year and month of the first fully visible row. Returning OK from the send screen reloads from
 * page 1.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCGroupMsgHistoryListModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity2;
import unnamed.CrmGroupMsgService;
import unnamed.DataServiceManager;
import unnamed.FileLogger;
import unnamed.GroupMsgHistoryCell;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

/**
 * 群消息列表
 */
public class TXCGroupMsgHistoryListActivity extends BaseListActivity2 implements View.OnClickListener {
    private final static String TAG = TXCGroupMsgHistoryListActivity.class.getSimpleName();

    /**
     * Assigned from `getRosterService()` in the constructor, before any load runs.
     */
    CrmGroupMsgService historyManager;

    private TextView headerText;
    private View newMsgButton;
    /**
     * Month shown in the header. It is first set when page 1 arrives with items and is then moved
     * by the scroll listener.
     */
    private Calendar currentDate;

    /**
     * Month comparisons rely on this six-digit year-month string: two timestamps match only if
     * both year and month match, so the same month in different years stays distinct.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCGroupMsgHistoryListActivity.class);
        context.startActivity(intent);
    }

    public TXCGroupMsgHistoryListActivity() {
        historyManager = DataServiceManager.getInstance().getRosterService();
    }

    /**
     * One-based number of the page to request next. Each success sets it to the page just returned
     * plus one.
     */
    private int nextPage = 1;
    /**
     * Stays false until `resetPaging` runs, so load-more requests made before the first load just
     * stop the spinner.
     */
    private Boolean hasMore = false;
    /**
     * `msgId`s of rows that begin a month; the adapter reads this set to pick view types.
     */
    private Set<Long> firstOfMonthIds = new HashSet<>();
    /**
     * Months already marked across all loaded pages, so a month that carries over onto the next
     * page is not marked a second time.
     */
    private Set<String> monthKeys = new HashSet<>();

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txc_activity_group_msg_history_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        this.setTitleText(getString(R.string.txe_group_msg_history_list_title));

        if (listView.getEmptyView() != null)
            ((TextView) listView.getEmptyView().findViewById(R.id.layout_listview_empty_note_tv)).setText(this.getString(R.string.txc_group_msg_history_list_empty_hint));

        headerText = (TextView) findViewById(R.id.txe_activity_group_msg_history_list_header);
        newMsgButton = findViewById(R.id.txe_activity_group_msg_history_list_new_msg);
        newMsgButton.setOnClickListener(this);

        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (!hasMore) {
                    listView.stopLoadMore();
                } else {
                    loadHistory();
                }
            }
        });

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This returns -1 when no row is fully visible, and that case is skipped.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0) {
                    TXCGroupMsgHistoryListModel.DataItem item = (TXCGroupMsgHistoryListModel.DataItem) adapter.getData(position);
                    if (item != null) {
                        Date newDate = item.sendTimeStamp.getTime();
                        Date oldDate = currentDate.getTime();
                        FileLogger.verbose(TAG, newDate.toString());
                        FileLogger.verbose(TAG, oldDate.toString());

                        // The header is rewritten only when the month actually changes, not on
                        // every scroll event.
                        if (!monthFormat.format(newDate).equals(monthFormat.format(oldDate))) {
                            //set current month
                            currentDate = item.sendTimeStamp;

                            // The text update is posted to the view's queue so it runs after the
                            // current scroll callback.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // `Calendar.MONTH` is zero-based, so adding 1 yields 1 to 12
                                    // for display.
                                    headerText.setText(String.format(
                                            TXCGroupMsgHistoryListActivity.this.getString(R.string.txe_item_group_msg_history_list_time_tap),
                                            currentDate.get(Calendar.YEAR),
                                            currentDate.get(Calendar.MONTH) + 1
                                    ));
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_group_msg_history_list_listview_lv;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new HistoryListAdapter();
    }

    @Override
    protected void loadData() {
        resetPaging();
        loadHistory();
    }

    @Override
    public void refresh() {
        resetPaging();
        loadHistory();
    }

    private void resetPaging() {
        nextPage = 1;
        hasMore = true;
    }

    private void loadHistory() {
        LoadingDialog.show(this);
        // The trailing `nextPage` argument comes back as `object` in both callbacks. That tells
        // each response which page it answers, even if `nextPage` has changed in the meantime.
        historyManager.loadGroupMsgHistory(this, nextPage, new ServiceCallback<TXCGroupMsgHistoryListModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXCGroupMsgHistoryListModel model, Object object) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // The cast assumes the extra comes back as an `Integer`.
                    int pageIndex = (int) object;
                    if (pageIndex == 1) {
                        adapter.clearData();
                        firstOfMonthIds.clear();
                        monthKeys.clear();
                        if (model.list != null && model.list.length > 0) {
                            // The header starts at the month of the first item on the first page.
                            currentDate = model.list[0].sendTimeStamp;
                            headerText.setText(String.format(getString(R.string.txe_item_group_msg_history_list_time_tap),
                                    currentDate.get(Calendar.YEAR),
                                    currentDate.get(Calendar.MONTH) + 1
                            ));
                        }
                    }
                    // Month starts are recorded before the rows are added, so `getItemViewType`
                    // already sees the marks when the new rows are bound.
                    recordMonthStarts(model.list);
                    adapter.addAll(model.list);
                    TXCGroupMsgHistoryListActivity.this.nextPage = pageIndex + 1;
                    // `hasMore` comes from the server's page info; when it is false, later
                    // load-more requests stop without a network call.
                    TXCGroupMsgHistoryListActivity.this.hasMore = model.pageInfo.hasMore;
                    headerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiError error, Object object) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // Any error hides the month header, even when rows are still shown.
                    headerText.setVisibility(View.GONE);
                    int pageIndex = (int) object;
                    // The full error view appears only when page 1 failed and nothing is listed.
                    // Otherwise a toast keeps the existing rows visible.
                    if (pageIndex == 1 && adapter.isEmpty()) {
                        showErrorView(error);
                    } else
                        ToastHelper.showText(TXCGroupMsgHistoryListActivity.this, error.message);
                }
            }
        }, nextPage);
    }

    /**
     * The first loop skips items whose month is already in `monthKeys` and marks the first new
     * one. The second loop then marks each later change of month. Example: with 202303 already
     * seen and a page whose months run 03, 03, 02, 02, 01, index 2 and index 4 are marked. The
     * second loop does not check `monthKeys`; it compares each item only with the last marked
     * month.
     */
    private void recordMonthStarts(TXCGroupMsgHistoryListModel.DataItem[] list) {
        if (list == null || list.length <= 0) return;
        int i = 0;
        Calendar prev = list[0].sendTimeStamp;
        for (; i < list.length; i++) {
            prev = list[i].sendTimeStamp;
            if (!monthKeys.contains(monthFormat.format(prev.getTime()))) {
                monthKeys.add(monthFormat.format(prev.getTime()));
                firstOfMonthIds.add(list[i].msgId);
                break;
            }
        }
        // Every item is in an already-seen month, so nothing on this page starts a month.
        if (i == list.length) return;
        // This resumes at the item just marked, so the first comparison is against itself and
        // changes nothing.
        for (; i < list.length; i++) {
            Date d1 = prev.getTime();
            Date d2 = list[i].sendTimeStamp.getTime();
            if (!monthFormat.format(d1).equals(monthFormat.format(d2))) {
                prev = list[i].sendTimeStamp;
                firstOfMonthIds.add(list[i].msgId);
                monthKeys.add(monthFormat.format(prev.getTime()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_activity_group_msg_history_list_new_msg) {
            TXCSendGroupMsgActivity.start(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the `TXCSendGroupMsgActivity.start(this, 1)` call in `onClick`.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refresh();
        }
    }

    class HistoryListAdapter extends BaseListDataAdapter<TXCGroupMsgHistoryListModel.DataItem> {

        @Override
        protected BaseListCell<TXCGroupMsgHistoryListModel.DataItem> createCell(int viewType) {
            // Month-start rows get a cell constructed with `true`; all other rows get `false`.
            if (viewType == 0) {
                return new GroupMsgHistoryCell(TXCGroupMsgHistoryListActivity.this, true);
            } else {
                return new GroupMsgHistoryCell(TXCGroupMsgHistoryListActivity.this, false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            TXCGroupMsgHistoryListModel.DataItem item = getData(position);

            // The type is decided by `msgId` membership, so rows sharing a `msgId` would share the
            // month-start mark.
            if (firstOfMonthIds.contains(item.msgId)) {
                return 0;
            }
            return 1;
        }
    }
}
