/*
 * Searches student receivers by keyword and lists them in GroupSmsStudentCell rows under a title
 * that shows only when the first page has results. onSearch resets to page 1, bumps searchSeq and
 * sends a request, and load-more fetches later pages for the same keyword while the last reply
 * said more exist. Nothing loads before the first search, because onAdapterSet and loadData do
 * nothing. An error either shows a toast over existing rows or puts its message in an error view
 * inflated from a ViewStub the first time it is needed.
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

/**
 *发送短信-搜索学生
 **/
public class SearchStudentFragment extends BaseListFragment2 implements BaseSearchActivity.OnSearchListener {

    /**
     * The last text searched for, reused by load-more for pages after the first.
     */
    private String keyword;
    private GroupSmsDataService presenter;
    private boolean hasMore;
    private TextView titleView;//标题头
    /**
     * Next page for the current keyword; onSearch sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Counts onSearch calls; a reply whose request was made for an earlier search is ignored.
     */
    private int searchSeq;
    /**
     * Null until the first error with an empty list inflates the stub; once set, it also marks
     * that the stub has been inflated.
     */
    private TextView emptyNoteView;//空页面
    private ViewStub errorViewStub;//空页面

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the search layout that holds the title view and the error stub looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.txm_fragment_search_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The inherited empty view is relabeled with the no-student message for searches that find
        // nothing.
        TextView tv = (TextView) emptyView.findViewById(R.id.layout_listview_empty_note_tv);
        tv.setText(R.string.txm_search_no_student);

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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.include_title);
        titleView.setText(getString(R.string.txm_student));

        // The stub is only looked up here; it is inflated later, when an error needs it.
        errorViewStub = (ViewStub) view.findViewById(R.id.vb_error);
    }

    @Override
    public void onTextChanged3(String newText) {

    }

    @Override
    public void onSearch(String searchKey) {
        hasMore = true;
        pageNo = 1;
        // Incremented before the request, so a reply from any older search still pending sees a
        // different value and is dropped.
        searchSeq++;
        this.keyword = searchKey;
        requestPage();

        // The keyboard is hidden only while the fragment is attached to an activity.
        if (getActivity() != null){
            InputMethodUtils.hideSoftInput(getActivity());
        }
    }

    @Override
    protected AbsListDataAdapter createAdapter(Context context) {
        return new BaseListDataAdapter<>(GroupSmsStudentCell.class);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void onAdapterSet() {

    }

    @Override
    public void loadData() {

    }

    private void requestPage() {
        if (this.presenter == null) {
            presenter = ManagerHolder.getInstance().getReceiverManager();
        }
        // Each request captures the sequence number. For example, if search 1 is slow and search 2
        // starts, the first reply carries 1, meets searchSeq 2, and is ignored.
        final int requestSeq = searchSeq;
        presenter.loadSmsReceiversByKeywordPage(this, keyword, pageNo, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiError error, TXMGroupSmsReceiverResultModel model, Object identify) {
                // The reply can arrive after the fragment was removed, and touching views then
                // would fail. A reply for an earlier search is dropped.
                if (!isAdded() || requestSeq != searchSeq) return;

                // Once the error view has been inflated, a successful reply hides it again.
                if (emptyNoteView != null){
                    errorViewStub.setVisibility(View.GONE);
                }

                // Page 1 means a new search, so the old results are cleared and the title shows or
                // hides depending on whether this page found anyone.
                if (pageNo == 1){
                    adapter.clearData();
                    //判断有无数据来确定是否显示标题
                    if (model.studentList.size() > 0){
                        titleView.setVisibility(View.VISIBLE);
                    }else {
                        titleView.setVisibility(View.GONE);
                    }
                }
                adapter.addAll(model.studentList.toArray());
                // The next request asks for the reply's current page plus one.
                pageNo = model.pageInfo.currentPage + 1;
                hasMore = model.pageInfo.hasMore;
            }

            @Override
            public void onError(ApiError2 error, Object identify) {
                if (!isAdded() || requestSeq != searchSeq) return;
                // A failed first page also clears the old rows, so the error shows instead of
                // results from an earlier search.
                if (pageNo == 1){
                    adapter.clearData();
                }
                // If rows are still listed, only a toast appears; otherwise the error text fills
                // the error view and the title is hidden.
                if (!adapter.isEmpty()){
                    ToastHelper.showText(getContext(),error.message);
                }else {
                    // A ViewStub can be inflated only once, so the first error inflates it and
                    // later errors just make it visible again.
                    if (emptyNoteView == null){
                         View inflate = errorViewStub.inflate();
                         emptyNoteView = (TextView) inflate.findViewById(R.id.layout_listview_empty_note_tv);
                    }else {
                        errorViewStub.setVisibility(View.VISIBLE);
                    }
                    emptyNoteView.setText(error.message);
                    titleView.setVisibility(View.GONE);
                }
            }
        });
    }
}
