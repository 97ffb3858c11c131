package unnamed;

import android.app.Activity;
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
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;

import java.util.Hashtable;

/**
 * Consulters (clues) to relate a to-do to, page by page. Tapping one posts it as an event, which
 * the to-do screen takes as its related student.
 */
public class ConsultListFragment extends BaseListFragment {

    private int pageNum = 1;
    private boolean hasMore = true;
    private ConsulterApi consulterApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_consult_search_list, container, false);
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
        return R.id.tx_fragment_consult_search_list;
    }

    @Override
    public AbsListDataAdapter createAdapter(Context context) {
        return new ConsultListAdapter(getActivity());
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
        if (consulterApi == null) {
            consulterApi = new ConsulterApi(getActivity().getApplicationContext());
        }
        Hashtable<String, String> params = new Hashtable<>();
        params.put("consulterType", "4");
        params.put("pageNum", String.valueOf(pageNum));
        final int page = pageNum;
        consulterApi.list(this, params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXConsultListNewModel.class, new TXDataService.ModelCallback<TXConsultListNewModel>() {
                    @Override
                    public void onResult(ApiError serviceResult, TXConsultListNewModel model, Object tag) {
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
                }, null);
            }
        });
    }

    /**
     * Rows of consulters; a tap posts the consulter as an event.
     */
    public static class ConsultListAdapter extends BaseListDataAdapter<TXConsultListNewModel.ConsultNewModel> {
        private final Activity activity;

        public ConsultListAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected BaseListCell<TXConsultListNewModel.ConsultNewModel> createCell(int type) {
            return new ConsultRow(activity);
        }
    }

    static class ConsultRow implements BaseListCell<TXConsultListNewModel.ConsultNewModel>, View.OnClickListener {
        private final ConsultStudentCell cell;
        private TXConsultListNewModel.ConsultNewModel data;

        ConsultRow(Context context) {
            cell = new ConsultStudentCell(context);
        }

        @Override
        public void setData(TXConsultListNewModel.ConsultNewModel data, int index) {
            this.data = data;
            cell.bindData((TXGroupDataModel) data, false);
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
