/*
 * Lists money items for the status and party passed to newInstance, for one selected month and a
 * page at a time, and shows the month's total. onActivityCreated wires up the month picker and
 * subscribes to events. A month change, the adapter being set and loadData all reset paging before
 * loading. Each successful page posts the reply's count as an IntBox and a TextCount with the
 * month and the page's row count. A BrokerPhoneEvent removes the first row whose broker phone
 * matches the event and posts the reduced row count.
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
 *@Description 未结算
 */

public class IntroduceMoneyWaitFragment extends BaseListFragment2 implements View.OnClickListener{
    private IntroduceManager2 loader;

    /**
     * resetPaging sets this to 1 before each first-page load made through onAdapterSet or
     * loadData.
     */
    private long pageNum = 0;
    private boolean hasMore = true;
    private TXMConstant.TXMIntroduceMoneyStatus status = TXMConstant.TXMIntroduceMoneyStatus.Wait;
    private TextView emptyNoteView;

    public DateValue selectedMonth = new DateValue(new Date());
    public TextView selectTimeText;
    private LinearLayout selectTimeLayout;
    private MonthPickerDialog monthPicker;

    private long partyId;
    private TextView sumText;

    /**
     * status must be a value that TXMIntroduceMoneyStatus.valueOf accepts, because onCreate
     * converts it back from the arguments.
     */
    public static IntroduceMoneyWaitFragment newInstance(int status, long partyId){
        IntroduceMoneyWaitFragment fragment = new IntroduceMoneyWaitFragment();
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
        return inflater.inflate(R.layout.txm_fragment_introduce_money_wait, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getListViewId() {
        return R.id.txm_fragment_introduce_money_wait_list;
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
        emptyNoteView.setText(R.string.txm_introduce_money_wait_list_empty);

        selectTimeLayout = (LinearLayout) getView().findViewById(R.id.txm_fragment_introduce_select_time_ll);
        selectTimeText = (TextView) getView().findViewById(R.id.txm_fragment_introduce_select_time_tv);
        sumText = (TextView) getView().findViewById(R.id.txm_fragment_introduce_money_wait_sum_tv);
        selectTimeLayout.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedMonth.getDate());
        // Sets the picker's earliest month eleven months before the selected one. For example,
        // month index 0 minus 11 gives -11, which the lenient Calendar rolls into index 1 of the
        // previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 11);
        selectTimeText.setText(selectedMonth.formatMonth());
        // Posts a count of 0 for the month before the first page arrives.
        EventUtils.postEvent(new TextCount(selectedMonth.formatMonth(), 0));

        monthPicker = new MonthPickerDialog();
        monthPicker.setMinDate(calendar.getTime());
        monthPicker.setCancelable(true);
        monthPicker.setSelectedDate(selectedMonth.getDate());

        monthPicker.setOnDateSelectedListener(new MonthPickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Picking the same month again does nothing; only a different month resets paging
                // and reloads.
                if (selectedMonth == null || !selectedMonth.formatMonth().equals(new DateValue(date).formatMonth())) {
                    selectedMonth = new DateValue(date);
                    selectTimeText.setText(selectedMonth.formatMonth());
                    loadData();
                }
            }
        });
        // Paired with unRegisterEvent in onDestroyView, so onEventMainThread runs only while the
        // view exists.
        EventUtils.registerEvent(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventUtils.unRegisterEvent(this);
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new WaitListAdapter(context);
    }

    @Override
    protected void onAdapterSet() {
        // The first page is requested as soon as the base class installs the adapter.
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

        // Captured when the request is made so the callback can tell whether the user has since
        // switched months.
        final String requestMonth = selectedMonth.formatMonth();
        loader.getMoneyItems(this, partyId, status.value(), requestMonth, pageNum, new BaseVoteCallback.ModelCallback<TXMIntroduceMoneyItemModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXMIntroduceMoneyItemModel model, Object tag) {
                // A response for a month that is no longer selected is dropped.
                if (!requestMonth.equals(selectedMonth.formatMonth()))
                    return;
                // Only a result with code 0 updates the rows, total and counts; any other code
                // shows the result's message as a toast.
                if (apiResult != null && apiResult.code == 0) {
                    if (pageNum == 1)
                        adapter.clearData();
                    // The next load-more request sends the page number this reply reports.
                    pageNum = model.pageNum;
                    // hasMore is a numeric flag; 0 stops further load-more requests.
                    hasMore = model.hasMore != 0;

                    // The total is cut to a whole number: 250.75 is shown as 250.
                    sumText.setText("共计："+String.valueOf(new Double(model.totalAmount).intValue())+" 元");

                    for (int i = 0; i < model.list.size(); i++) {
                        model.list.get(i).month = selectedMonth.formatMonth();
                    }
                    // Page 1 was cleared above, so for page 1 these rows replace the old ones; for
                    // later pages they are appended.
                    adapter.addAll(model.list.toArray());
                    // IntBox carries the reply's count field, while the TextCount below carries
                    // the number of rows in this page.
                    EventUtils.postEvent(new IntBox(model.count));
                    EventUtils.postEvent(new TextCount(selectedMonth.formatMonth(), model.list.size()));

                } else {
                    ToastHelper.showText(getActivity(), apiResult.message);
                }
            }
        }, null);
    }

    /**
     * Removes only the first row whose brokerPhone equals the event's phone. Example: with 5 rows
     * and a match at index 2, that row is removed and IntBox(4) is posted.
     */
    public void onEventMainThread(BrokerPhoneEvent smsEvent){
        int cellCount = adapter.getAllData().size();
        for (int i = 0; i < cellCount; i++) {
            TXMIntroduceMoneyModel model = (TXMIntroduceMoneyModel) adapter.getData(i);
            // Each row's brokerPhone must be non-null, because equals is called on it.
            if(model.brokerPhone.equals(smsEvent.phone)){
                adapter.remove(i);
                EventUtils.postEvent(new IntBox(--cellCount));
                // Stopping right after the removal keeps the loop from reading past the shortened
                // list.
                break;
            }
        }
    }

    /**
     * Builds an IntroduceMoneyWaitCell for each row, using the context given at construction.
     */
    static class WaitListAdapter extends BaseListDataAdapter<TXMIntroduceMoneyModel> {
        private Context context;

        @Override
        protected BaseListCell<TXMIntroduceMoneyModel> createCell(int position) {
            return new IntroduceMoneyWaitCell(context);
        }

        public WaitListAdapter(Context context){
            this.context = context;
        }
    }

}
