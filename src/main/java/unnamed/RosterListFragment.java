package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.listview.MySectionIndexer;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;

/**
 * Roster students to relate a to-do to, page by page. Tapping one posts it as an event, which the
 * to-do screen takes as its related student.
 */
public class RosterListFragment extends BaseListFragment {

    private int pageNum = 1;
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_roster_search_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    requestPage();
                }
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected MySectionIndexer createSectionIndexer() {
        return null;
    }

    @Override
    public int getListViewId() {
        return R.id.tx_fragment_roster_search_list;
    }

    @Override
    public AbsListDataAdapter createAdapter(Context context) {
        return new RosterListAdapter();
    }

    @Override
    public void willShowEmptyView(View emptyView) {
    }

    @Override
    public void willShowProgressView(View progressView) {
    }

    @Override
    public void loadData() {
        pageNum = 1;
        hasMore = true;
        requestPage();
    }

    private void requestPage() {
        RosterService service = (RosterService) ServiceLocator.getService(RosterService.SERVICE_KEY);
        if (service == null) {
            service = new RosterService();
        }
        final int page = pageNum;
        service.getRosterList(this, -1L, null, 1, -1, -1, -1, -1, -1, -1, -1, -1, page,
                new TXDataService.ModelCallback<TXRosterListDataModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, TXRosterListDataModel model, Object tag) {
                        if (getActivity() == null || adapter == null) {
                            return;
                        }
                        if (serviceResult.code != 0L || model == null) {
                            adapter.showLoadMoreError(getActivity(), serviceResult.code, serviceResult.msg);
                            return;
                        }
                        if (page == 1) {
                            adapter.clearData();
                        }
                        if (model.list != null && model.list.length > 0) {
                            adapter.addAll(model.list);
                        } else if (page == 1) {
                            adapter.noDataChanged();
                        }
                        hasMore = model.pageInfo != null && model.pageInfo.hasMore;
                        pageNum = page + 1;
                    }
                }, page);
    }

    /**
     * Rows of roster students; a tap posts the student as an event.
     */
    public static class RosterListAdapter extends BaseListDataAdapter<TXRosterListDataModel.Data> {
        @Override
        protected BaseListCell<TXRosterListDataModel.Data> createCell(int type) {
            return new RosterRow();
        }
    }

    static class RosterRow implements BaseListCell<TXRosterListDataModel.Data>, View.OnClickListener {
        private final RosterStudentCell cell = new RosterStudentCell();
        private TXRosterListDataModel.Data data;

        @Override
        public void setData(TXRosterListDataModel.Data data, int index) {
            this.data = data;
            if (data == null) {
                return;
            }
            TXCStudentListModel.Data row = new TXCStudentListModel.Data();
            row.studentId = data.studentId;
            row.name = data.name;
            row.initial = data.initial;
            row.mobile = data.mobile;
            row.avatarUrl = data.avatarUrl;
            row.className = data.className;
            row.leftClassHour = (int) data.leftClassHour;
            row.finishClassHour = (int) data.finishClassHour;
            cell.bindData(row, false);
        }

        @Override
        public int getCellResource() {
            return cell.getCount2();
        }

        @Override
        public void initialChildViews(View parent) {
            cell.attachView(parent);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (data != null) {
                EventUtils.postEvent(data);
            }
        }
    }
}
