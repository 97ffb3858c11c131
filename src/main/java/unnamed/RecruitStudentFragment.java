/*
 * Lists recruited students of one category, chosen by the currentType argument, with paging and a
 * count header. onAdapterSet and loadData both reset paging and request page 1. The load-more
 * listener requests the next page only while more pages exist and no request is pending. A
 * generation counter, raised on each reset, lets callbacks discard replies to requests sent before
 * the latest reset. Consult-clue events and some roster events from the event bus trigger a
 * reload.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRecruitStudentListModel;

public class RecruitStudentFragment extends BaseListFragment2 {
    private static final String TAG = RecruitStudentFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate. Values 0 to 3 select a category, and any other value
     * makes loadData4 send nothing.
     */
    private int currentType = -1;
    private int pageIndex = 1;
    private boolean hasMore = true;
    private TextView countView;
    /**
     * Set when a request is sent and cleared in either callback of the current generation. It
     * stops load-more from sending a second request while one is pending.
     */
    private boolean loading = false;
    /**
     * Example: page 2 is requested under generation 3, then a reload raises the counter to 4. When
     * the page-2 reply arrives, its captured 3 no longer matches, so it is dropped instead of
     * being appended after the fresh page 1.
     */
    private int loadGeneration = 0;
    private DashboardRepository service = DataServiceManager.getInstance().getCampusService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEvent(this);
        // getArguments must be non-null here. A missing key yields -1.
        currentType = getArguments().getInt("currentType", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.tx_fragment_recruit_student_selected, container, false);
        countView = (TextView) parent.findViewById(R.id.tx_recruit_student_current_type_number);
        // Shows a count of zero until the first page returns its total.
        updateCount(0);
        return parent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore && !loading) {
                    loadData4();
                } else {
                    listView.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    public void onEventMainThread(ConsultClueItem item) {
        onAdapterSet();
    }

    public void onEventMainThread(RosterItem item) {
        // Roster events reload only for index 1 or 3; other indexes are ignored.
        if (item.index == 1 || item.index == 3)
            onAdapterSet();
    }

    @Override
    public int getListViewId() {
        return R.id.tx_recruit_student_fragment_abs_listview;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        BaseListDataAdapter adapter = null;
        // Category 0 and any unknown value get the plain list. Categories 1 to 3 get swipeable
        // rows whose actions depend on the same type.
        switch (currentType) {
            case 0:
                adapter = new RecruitListAdapter(getActivity());
                break;
            case 1:
            case 2:
            case 3:
                adapter = new RecruitSlideAdapter(getActivity());
                break;
            default:
                adapter = new RecruitListAdapter(getActivity());
                break;
        }
        return adapter;
    }

    @Override
    protected void onAdapterSet() {
        resetPaging();
        loadData4();
    }

    @Override
    public void loadData() {
        resetPaging();
        loadData4();
    }

    private void resetPaging() {
        loadGeneration++;
        pageIndex = 1;
        hasMore = true;
    }

    private void updateCount(long number) {
        StringBuffer sb = new StringBuffer();
        // A negative number leaves the count blank, so only the unit and label remain. Types
        // outside 0 to 3 add no label.
        sb.append(number >= 0 ? String.valueOf(number) : "");
        sb.append(getString(R.string.tx_unit_ge));
        switch (currentType) {
            case 0:
                sb.append(getString(R.string.watched_trainee));
                break;
            case 1:
                sb.append(getString(R.string.consult_trainee));
                break;
            case 2:
                sb.append(getString(R.string.desire_trainee));
                break;
            case 3:
                sb.append(getString(R.string.enroll_trainee));
                break;
        }
        countView.setText(sb.toString());
    }

    private void loadData4() {
        if (currentType == 0 || currentType == 1 || currentType == 2 || currentType == 3) {
            loading = true;
            final int requestGeneration = loadGeneration;
            // pageIndex is sent as the request tag, so each callback knows which page it answers
            // even if pageIndex has moved on.
            service.getRecruitStudents(this, pageIndex, currentType, new ServiceCallback<TXRecruitStudentListModel>() {
                @Override
                public void onSuccess(ApiResult result, TXRecruitStudentListModel model, Object tag) {
                    if (requestGeneration != loadGeneration)
                        return;
                    loading = false;
                    int pIndex = (int) tag;
                    // Page 1 replaces the list and later pages append. The next page becomes the
                    // answered page plus one.
                    if (pIndex == 1)
                        adapter.clearData();
                    pageIndex = pIndex + 1;

                    hasMore = model.pageInfo.hasMore;
                    updateCount(model.total);
                    adapter.addAll(model.list);
                }

                @Override
                public void onError(ApiError error, Object tag) {
                    if (requestGeneration != loadGeneration)
                        return;
                    loading = false;
                    ToastHelper.showText(getActivity(), error.msg);
                    int pIndex = (int) tag;
                    // A failed first page shows the error state. A failed later page only tells
                    // the adapter that nothing changed.
                    if (pIndex == 1) {
                        showError(error);
                    } else {
                        adapter.noDataChanged();
                    }
                }
            }, pageIndex);
        }
    }

    class RecruitListAdapter extends BaseListDataAdapter<TXRecruitStudentListModel.Data> {
        private Context context;

        public RecruitListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public BaseListCell<TXRecruitStudentListModel.Data> createCell(int viewType) {
            return new RecruitListCell(context);
        }
    }

    class RecruitSlideAdapter extends CellListAdapter<TXRecruitStudentListModel.Data> {
        private Context context;

        @Override
        public BaseListCell createCell(int viewType) {
            return newCell(viewType);
        }

        public RecruitSlideAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ListCell<TXRecruitStudentListModel.Data> newCell(int viewType) {
            return new RecruitSlideCell(context, currentType);
        }
    }
}
