/*
 * Lists money items for one party, one status and one selected month, a page at a time, together
 * with the month's total. newInstance puts the status and party id into the arguments, and
 * onCreate reads them back. onActivityCreated wires up the views, the month picker and the event
 * subscription. Paging resets and the list reloads when a different month is picked, when the
 * adapter is set, or when a BrokerPhoneEvent names the shown month. Load-more fetches further
 * pages while hasMore holds, and each successful page posts a MonthCountEvent.
 */
package unnamed;

import com.baijiahulian.common.event.EventUtils;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceMoneyModel;

import java.util.Calendar;
import java.util.Date;

/**
 *@Description 已结算
 */

public class IntroduceMoneyFinishFragment extends BaseListFragment2 implements View.OnClickListener{
    private IntroduceManager2 loader;

    private long pageNum = 1;
    private boolean hasMore = true;
    /**
     * Replaced in onCreate by the status passed to newInstance; Wait applies only before onCreate
     * runs.
     */
    private TXMConstant.TXMIntroduceMoneyStatus status = TXMConstant.TXMIntroduceMoneyStatus.Wait;
    private TextView emptyNoteView;

    /**
     * Rebuilt in onCreate and on every month change. Its formatMonth value is sent with each
     * request and stamped on each row.
     */
    public DateValue selectedMonth = new DateValue(new Date());
    private TextView selectTimeText;
    private LinearLayout selectTimeLayout;
    private MonthPickerDialog monthPicker;

    private long partyId;
    private TextView sumText;

    /**
     * status must be a value that TXMIntroduceMoneyStatus.valueOf accepts, because onCreate
     * converts it back from the arguments.
     */
    public static IntroduceMoneyFinishFragment newInstance(int status, long partyId){
        IntroduceMoneyFinishFragment fragment = new IntroduceMoneyFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent-in-status-id", status);
        bundle.putLong("intent-in-party-id", partyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        status = TXMConstant.TXMIntroduceMoneyStatus.valueOf(getArguments().getInt("intent-in-status-id"));
        partyId = getArguments().getLong("intent-in-party-id");

        Calendar calendar = Calendar.getInstance();
        selectedMonth = new DateValue(calendar.getTime());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txm_fragment_introduce_money_finish, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_fragment_introduce_money_finished_list;
    }

    @Override
    public void onClick(View v) {
        // Before showing, the picker is set back to the month on screen.
        if(v.getId()==selectTimeLayout.getId()){
            if (selectedMonth != null) {
                monthPicker.setSelectedDate(selectedMonth.getDate());
            }
            monthPicker.show(this.getActivity().getFragmentManager(), "select");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // When no more pages exist, nothing is requested.
                if (hasMore)
                    loadPage();
            }
        });

        emptyNoteView = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        emptyNoteView.setText(R.string.txm_introduce_money_finished_list_empty);

        selectTimeLayout = (LinearLayout) getView().findViewById(R.id.txm_fragment_introduce_select_time_ll);
        selectTimeText = (TextView) getView().findViewById(R.id.txm_fragment_introduce_select_time_tv);
        sumText = (TextView) getView().findViewById(R.id.txm_fragment_introduce_money_finished_sum_tv);
        selectTimeLayout.setOnClickListener(this);

        // Sets the picker's earliest month eleven months before the selected one. For example,
        // month index 2 minus 11 gives -9, which the lenient Calendar rolls into index 3 of the
        // previous year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedMonth.getDate());
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 11);
        selectTimeText.setText(selectedMonth.formatMonth());
        // Announces the month with a count of 0 before any page has loaded.
        EventUtils.postEvent(new MonthCountEvent(selectedMonth.formatMonth(), 0));

        monthPicker = new MonthPickerDialog();
        monthPicker.setMinDate(calendar.getTime());
        monthPicker.setCancelable(true);
        monthPicker.setSelectedDate(selectedMonth.getDate());

        monthPicker.setOnDateSelectedListener(new MonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Picking the month already shown does nothing; only a different month resets
                // paging and reloads.
                if (selectedMonth == null || !selectedMonth.formatMonth().equals(new DateValue(date).formatMonth())) {
                    selectedMonth = new DateValue(date);
                    selectTimeText.setText(selectedMonth.formatMonth());
                    loadData();
                }
            }
        });
        // Registered here and unregistered in onDestroyView, so onEventMainThread receives events
        // only while the view exists.
        EventUtils.registerEvent(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventUtils.unRegisterEvent(this);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new FinishedListAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // Loading starts as soon as the base class installs the adapter.
        resetPaging();
        loadPage();
    }

    @Override
    public void loadData() {
        resetPaging();
        loadPage();
    }

    private void resetPaging() {
        pageNum = 1;
        hasMore = true;
    }

    private void loadPage() {
        if (loader == null)
            loader = ManagerHolder.getInstance().getArticleManager();

        // The month is captured when the request is made, so the reply can be checked against the
        // month shown when it arrives.
        final String requestMonth = selectedMonth.formatMonth();
        loader.getMoneyItems(this, partyId, status.value(), requestMonth, pageNum, new BaseVoteCallback.ModelCallback<TXMIntroduceMoneyItemModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXMIntroduceMoneyItemModel model, Object tag) {
                // A response for a month that is no longer selected is dropped.
                if (!requestMonth.equals(selectedMonth.formatMonth()))
                    return;
                // A non-zero code shows the server's message as a toast and leaves the rows, total
                // and paging as they were.
                if (apiResult.code == 0) {
                    if (model == null)
                        return;
                    // The first page replaces the rows; later pages are appended.
                    if (pageNum == 1)
                        adapter.clearData();
                    // The page number the reply reports is what the next load-more request sends.
                    pageNum = model.pageNum;
                    // The reply gives hasMore as a number; any non-zero value means more pages
                    // exist.
                    hasMore = model.hasMore != 0;

                    // The total is cut to a whole number: 12.9 is shown as 12.
                    sumText.setText("共计："+String.valueOf(new Double(model.totalAmount).intValue())+" 元");

                    // Each row is stamped with the shown month, which equals requestMonth after
                    // the check above.
                    for (int i = 0; i < model.list.size(); i++) {
                        model.list.get(i).month = selectedMonth.formatMonth();
                    }
                    adapter.addAll(model.list.toArray());

                    // The count is the number of rows in this page, not the number of all loaded
                    // rows.
                    EventUtils.postEvent(new MonthCountEvent(selectedMonth.formatMonth(), model.list.size()));
                } else {
                    ToastHelper.showText(getActivity(), apiResult.message);
                }
            }
        }, null);
    }

    /**
     * Reloads from page 1 only when the event's month is the one on screen.
     */
    public void onEventMainThread(BrokerPhoneEvent event){
        if (event.month.equals(selectedMonth.formatMonth())){
            loadData();
        }
    }

    /**
     * Builds an IntroduceMoneyFinishedCell for each row, using the context given at construction.
     */
    static class FinishedListAdapter extends BaseListDataAdapter<TXMIntroduceMoneyModel> {
        private Context context;

        @Override
        protected BaseListCell<TXMIntroduceMoneyModel> createCell(int position) {
            return new IntroduceMoneyFinishedCell(context);
        }

        public FinishedListAdapter(Context context){
            this.context = context;
        }
    }
}
