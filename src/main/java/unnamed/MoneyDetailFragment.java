package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.api.model.BalanceListModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The records of the org's money (what came in and what was withdrawn), newest first, page by
 * page; pull down reloads. applyFilter narrows them to a teacher and a date range. A host that is a
 * TotalReceiver is told the total of the records found.
 */
public class MoneyDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.IOnLoadMore {

    private AbsListView listView;
    private RecordAdapter adapter;
    private int page = 1;
    private boolean hasMore = true;
    private Long teacherId;
    private Date startDate;
    private Date endDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new AbsListView(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        return listView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /** Reloads from the first page. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        page = 1;
        hasMore = true;
        load();
    }

    public void applyFilter(Long teacherId, Date startDate, Date endDate) {
        this.teacherId = teacherId;
        this.startDate = startDate;
        this.endDate = endDate;
        refresh();
    }

    /** Whether the list can still scroll in direction (negative: up). */
    public boolean canScrollVertically(int direction) {
        return listView != null && listView.getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            load();
        } else {
            listView.stopLoadMore();
        }
    }

    private void load() {
        final int requested = page;
        adapter.setIsLoading();
        ApiClient.getBalanceList(getActivity(), AccountManager2.getInstance().getAuthToken(), requested, teacherId, startDate, endDate,
                new ApiClient.Callback<BalanceListModel>() {
                    @Override
                    public void onSuccess(BalanceListModel model) {
                        if (!isActive()) {
                            return;
                        }
                        if (requested == 1) {
                            adapter.clearData();
                        }
                        if (model.data != null && model.data.list != null && model.data.list.length > 0) {
                            adapter.addAll(model.data.list);
                            hasMore = model.data.hasMore == 1 || model.data.has_more == 1;
                            page = requested + 1;
                        } else {
                            hasMore = false;
                            adapter.noDataChanged();
                        }
                        listView.loadComplete();
                        if (getActivity() instanceof TotalReceiver && model.data != null && model.data.additional != null) {
                            ((TotalReceiver) getActivity()).setTotal(model.data.additional.total_money);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!isActive()) {
                            return;
                        }
                        listView.loadComplete();
                        adapter.showError(getActivity(), code, msg);
                    }
                });
    }

    /** One record: what it was and when on the left, the amount on the right. */
    private static class RecordAdapter extends BaseRecyclerAdapter {

        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        RecordAdapter(Context context) {
            super(context);
        }

        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView info = new TextView(context);
            info.setTextColor(Color.DKGRAY);
            row.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView money = new TextView(context);
            money.setTextColor(Color.BLACK);
            row.addView(money, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(row);
        }

        @Override
        protected void onBindItemViewHolder(BaseViewHolder holder, int position, Object item) {
            BalanceListModel.Data data = (BalanceListModel.Data) item;
            ViewGroup row = (ViewGroup) holder.itemView;
            String title = !TextUtils.isEmpty(data.opTypeName) ? data.opTypeName : data.opInfo;
            ((TextView) row.getChildAt(0)).setText(title + "\n" + format.format(new Date(data.createTime)));
            ((TextView) row.getChildAt(1)).setText(data.opMoney);
        }
    }
}
