/*
 * Searches classes by keyword and shows them a page at a time in the list that BaseListFragment2
 * provides. The search screen calls onSearch, which resets paging and calls loadPage, and the
 * list's load-more callback calls loadPage again while hasMore is set. A reply for page 1 replaces
 * the rows and any later page appends to them; either way the reply sets the next page number and
 * the hasMore flag. On an error, a toast appears if rows are still listed; otherwise the message
 * goes into an error stub that is inflated on first use.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;

public class ClassSearchFragment extends BaseListFragment2 implements BaseSearchActivity.OnSearchListener {
    /**
     * Page number for the next request. onSearch resets it to 1, and each successful reply sets it
     * to the reply's current page plus one.
     */
    private int pageNum = 1;
    /**
     * onSearch sets this to true so the first page is always requested; after that, only a
     * successful reply changes it.
     */
    private boolean hasMore;
    /**
     * Stays null until the first error inflates errorStub, so a non-null value shows that the stub
     * already exists and can be hidden.
     */
    private TextView emptyNoteView;
    private ViewStub errorStub;
    private TextView titleView;
    private String keyword;
    // Counts onSearch calls; a reply whose request was made for an earlier search is ignored.
    private int searchSeq;

    private GroupSmsDataService receiverService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.txm_fragment_search_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView emptyNote = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        emptyNote.setText(R.string.txm_search_no_class);
        // When there are no more pages, stopLoadMore ends the list's loading state at once and no
        // request is sent.
        listView.setOnLoadMoreListener(new AbsListView.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                if (!hasMore) {
                    listView.stopLoadMore();
                } else {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.include_title);
        titleView.setText(getString(R.string.txm_class));
        errorStub = (ViewStub) view.findViewById(R.id.vb_error);
    }

    @Override
    public void onSearch(String key) {
        // Resetting paging before loadPage makes the first reply clear the list. Incrementing
        // searchSeq makes the callbacks ignore replies to any earlier search.
        hasMore = true;
        pageNum = 1;
        searchSeq++;
        keyword = key;
        loadPage();
        // getActivity returns null when the fragment is detached, so the keyboard is hidden only
        // while the fragment is attached.
        if(getActivity() != null)
            InputMethodUtils.hideSoftInput(getActivity());
    }

    private void loadPage() {
        if (receiverService == null)
            receiverService = ManagerHolder.getInstance().getReceiverManager();
        // Captured here so that each callback can compare it with searchSeq when the reply
        // arrives.
        final int requestSeq = searchSeq;

        receiverService.loadSmsReceiversByKeywordSecond(this, keyword, pageNum, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiResult apiResult, TXMGroupSmsReceiverResultModel model, Object tag) {
                // A response can arrive after the fragment is detached, and then views and
                // resources are not touched. A reply for an earlier search is dropped.
                if (!isAdded() || requestSeq != searchSeq)
                    return;
                // Hides the error left by an earlier failed load before the new rows are shown.
                if (emptyNoteView != null) {
                    errorStub.setVisibility(View.GONE);
                }
                if (pageNum == 1) {
                    adapter.clearData();
                    //有班级才显示标题
                    if (model.classList.size() > 0)
                        titleView.setVisibility(View.VISIBLE);
                    else
                        titleView.setVisibility(View.GONE);
                }
                adapter.addAll(model.classList.toArray());

                // Example: a reply with currentPage 2 makes the next load-more request ask for
                // page 3.
                pageNum = model.pageInfo.currentPage + 1;
                hasMore = model.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError apiError, Object tag) {
                if (!isAdded() || requestSeq != searchSeq)
                    return;

                // A failed first page clears rows from an earlier search, so the adapter is empty
                // and the error message below is shown in place of the rows.
                if (pageNum == 1)
                    adapter.clearData();

                // If rows from earlier pages remain, they stay visible and the error appears only
                // as a toast.
                if (!adapter.isEmpty()) {
                    ToastHelper.showText(getContext(), apiError.message);
                } else {
                    // A ViewStub can be inflated only once, so later errors show the existing stub
                    // again and reuse emptyNoteView.
                    if (emptyNoteView == null) {
                        View view = errorStub.inflate();
                        emptyNoteView = (TextView) view.findViewById(R.id.layout_listview_empty_note_tv);
                    } else {
                        errorStub.setVisibility(View.VISIBLE);
                    }
                    emptyNoteView.setText(apiError.message);
                    titleView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off; results change only through onSearch and load-more.
        return false;
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(GroupSmsClassCell.class);
    }

    @Override
    protected void onAdapterSet() {

    }

    /**
     * Left empty, so results load only through onSearch and load-more.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onTextChanged3(String keyword) {
    }
}
