/*
 * Shows the paged list of class receivers for a group message, with one SelectClassCell per class.
 * Loading starts when the adapter is set or loadData is called; both reset to page 1. Load-more
 * asks for the next page only while the last reply said there is more. Each successful page is
 * registered with GroupSmsManager and then appended to the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;

/**
 * 发送短信-接受者班级列表
 **/
public class ReceiverClassListFragment extends BaseListFragment2 {

    private GroupSmsDataService presenter;
    /**
     * Next page to request; the reply's currentPage plus one.
     */
    private int pageNo = 1;
    /**
     * Comes from the last reply; when it is false, load-more stops without sending a request.
     */
    private boolean hasMore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (!hasMore) {
                    listView.stopLoadMore();
                } else {
                    requestPage();
                }
            }
        });
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is turned off for this list.
        return false;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(SelectClassCell.class);
    }

    @Override
    protected void onAdapterSet() {
        hasMore = true;
        pageNo = 1;
        requestPage();
    }


    @Override
    public void loadData() {
        hasMore = true;
        pageNo = 1;
        requestPage();
    }

    private void requestPage() {
        if (this.presenter == null) {
            // The receiver manager is fetched on the first request and reused after that.
            this.presenter = ManagerHolder.getInstance().getReceiverManager();
        }
        presenter.loadSmsReceiversSecondPage(this, pageNo, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiError error, TXMGroupSmsReceiverResultModel model, Object identify) {
                // A reply that arrives after the fragment is detached is dropped before any
                // adapter work.
                if (!isAdded()) return;
                GroupSmsManager.getInstance().addClassReceivers(model);
                adapter.addAll(model.classList.toArray());
                // For example, a reply with currentPage 2 and hasMore true makes the next request
                // ask for page 3.
                pageNo = model.pageInfo.currentPage + 1;
                hasMore = model.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError2 error, Object identify) {
                if (!isAdded()) return;
                // A failure while nothing is listed shows the error view in place of the list.
                // Once rows exist, a toast reports the error and keeps them visible.
                if (pageNo == 1 && adapter.isEmpty()) {
                    showError(error);
                } else {
                    ToastHelper.showText(getActivity(), error.message);
                }
            }
        });
    }
}
