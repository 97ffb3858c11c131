/*
 * Shows the paged list of student receivers for a group message, with one SelectStudentCell per
 * student. Setting the adapter or calling loadData resets to page 1 and requests it. Load-more
 * asks for the next page only while the previous reply reported more. Each successful page is
 * first registered with GroupSmsManager as student receivers and then appended to the adapter.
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
 * 发送短信-接收对象学生列表
 **/
public class ReceiverStudentListFragment extends BaseListFragment2 {

    private GroupSmsDataService presenter;
    /**
     * Page number for the next request, taken from the reply's currentPage plus one.
     */
    private int pageNo = 1;
    /**
     * Set from the last reply; when it is false, load-more ends without a request.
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
        // Pull-to-refresh is disabled for this list.
        return false;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(SelectStudentCell.class);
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
            // The manager is looked up lazily on the first request and kept for later pages.
            this.presenter = ManagerHolder.getInstance().getReceiverManager();
        }
        presenter.loadSmsReceiversFirstPage(this,pageNo , new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiError error, TXMGroupSmsReceiverResultModel model, Object identify) {
                // Replies that arrive after the fragment is detached are ignored, so no view or
                // adapter is touched.
                if (!isAdded()) return;
                GroupSmsManager.getInstance().addStudentReceivers(model);
                adapter.addAll(model.studentList.toArray());
                // For example, currentPage 1 with hasMore false sets pageNo to 2, but load-more
                // then stops instead of requesting it.
                pageNo = model.pageInfo.currentPage + 1;
                hasMore = model.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError2 error, Object identify) {
                if (!isAdded()) return;
                // An error on the first page with no rows shows the full error view; any later
                // failure only shows a toast over the rows already listed.
                if (pageNo == 1 && adapter.isEmpty()) {
                    showError(error);
                } else {
                    ToastHelper.showText(getActivity(), error.message);
                }
            }
        });
    }

}
