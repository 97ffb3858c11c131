/*
 * Hosts the result list of a search screen and tracks two keywords: keyword, the one last
 * requested, and committedKeyword, the one whose results are shown. search cancels both pending
 * requests and starts fetch(keyword). Subclasses deliver responses through showResults,
 * appendResults or the error methods, and onLoadMore fetches the next page from the last row. The
 * fragment registers itself as every listener of its list, and when hosted by BaseSearchActivity2
 * it asks that activity to hide the keyboard and to save clicked keywords.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import java.util.List;

/**
 * 基础列表搜索功能结果页，子类可继承，并实现自己的搜索、结果解析过程
 */
public abstract class BaseSearchFragment<T> extends BaseFragment implements KeywordProvider,
        Fetcher<T>, StringFetcher, CellFactory<T>, EmptyViewListener, RetryListener,
        HeaderViewListener, ItemViewTypeProvider<T>, ItemClickListener<T>,
        ItemLongClickListener<T>, LoadMoreListener<T>, RefreshListener, SelectionListener {

    public TXListView<T> listView;
    protected String keyword;
    protected String committedKeyword;

    /**
     * Handles for the first-page and next-page requests; each one is cancelled before it is
     * replaced and is cleared on reset or destroy.
     */
    protected RequestHandle searchCall, moreCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initSubViews runs before the list is looked up and wired, so subclasses can prepare
        // their views first.
        initSubViews();

        listView = (TXListView<T>) getView().findViewById(getListId());
        // Without a list in the layout, no listeners are attached.
        if (listView != null) {
            listView.setOnRefreshListener(this);
            listView.setOnLoadMoreListener(this);
            listView.setOnCreateCellListener(this);
            listView.setOnGetItemViewTypeListener(this);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setOnCreateEmptyViewListener(this);
            listView.setOnCreateErrorViewListener(this);
            listView.setOnCreateHeaderViewListener(this);
            listView.setOnScrollListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }

        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }

    }

    protected int getLayoutId() {
        return R.layout.tx_fragment_base_search_list_u2;
    }

    /**
     * getListId defaults to getListViewId, so overriding either one changes which list is wired.
     */
    protected int getListId() {
        return getListViewId();
    }

    protected int getListViewId() {
        return R.id.tx_search_lv;
    }


    /**
     * A null or blank keyword is ignored and leaves any pending requests running.
     */
    public void search(String keyword) {
        if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
            this.keyword = keyword;
            if (searchCall != null) {
                searchCall.cancel();
                searchCall = null;
            }
            if (moreCall != null) {
                moreCall.cancel();
                moreCall = null;
            }

            // The handle is kept so that the next search, reset or destroy can cancel it.
            searchCall = fetch(this.keyword);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCommittedKeyword() {
        return committedKeyword;
    }

    /**
     * Keyword providers such as the highlighter in AddressSelectCell get the committed keyword, so
     * shown rows are marked with the text that found them, not with text still being fetched.
     */
    @Override
    public String getText() {
        return getCommittedKeyword();
    }

    /**
     * Called by the activity when the box is emptied, so a later search starts from no keyword and
     * an empty list.
     */
    public void reset() {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }
        keyword = null;
        committedKeyword = null;
        listView.clearData();
    }

    /**
     * The pending keyword becomes committed together with its first page of results.
     */
    public void showResults(List<T> models) {
        committedKeyword = keyword;
        listView.setAllData(models);
    }

    public void setAllData(List<T> models) {
        showResults(models);
    }

    /** The keyword of the results on screen. */
    public String getInputText() {
        return getCommittedKeyword();
    }

    /**
     * Pages are appended without touching committedKeyword.
     */
    public void appendResults(List<T> models) {
        listView.appendData(models);
    }

    /**
     * Rows are cleared first, then the error display is posted to the list's queue so it runs on a
     * later pass.
     */
    public void showError(final long code, final String message) {
        listView.setAllData(null);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.showLoadError(getContext(), code, message);
            }
        });
    }

    /**
     * Shows a load-more error right away without clearing rows.
     */
    public void showErrorNow(long code, String message) {
        listView.showLoadMoreError(getContext(), code, message);
    }

    protected void initSubViews() {
    }

    @CallSuper
    @Override
    public void onLoadMore(T last) {
        // Only one page request runs at a time; a newer load-more cancels the older one.
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }
        moreCall = fetch(last);
    }

    @CallSuper
    @Override
    public void onCreateEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof BaseSearchActivity2) {
                        ((BaseSearchActivity2) activity).hideKeyboard();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseSearchActivity2) {
            ((BaseSearchActivity2) activity).hideKeyboard();
        }
        // A refresh reruns the pending keyword; when that keyword is null or blank, search does
        // nothing.
        search(keyword);
    }

    @Override
    public void onCreateHeaderView(View headerView) {

    }

    @Override
    public void onRetry(View v, long code, String message) {

    }

    /**
     * Every row is type 0 unless a subclass overrides this; the annotation bounds types to 0–1000.
     */
    @IntRange(from = 0, to = 1000)
    @Override
    public int getItemViewType(@Nullable T t) {
        return 0;
    }

    @Override
    public void onSelected(int i) {
    }

    @Override
    public void onDeselected(int i) {
        if (i == 1) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseSearchActivity2) {
                ((BaseSearchActivity2) activity).hideKeyboard();
            }
        }
    }

    /**
     * Saves the keyword that led to the chosen row in the host's history; subclasses must call
     * super to keep this.
     */
    @CallSuper
    @Override
    public void onItemClick(T t, View view) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseSearchActivity2) {
            // Lists filled without showResults have no committed keyword; their pending one is
            // saved instead.
            ((BaseSearchActivity2) activity).saveHistory(committedKeyword != null ? committedKeyword : keyword);
        }
    }

    @Override
    public boolean onItemLongClick(T t, View view) {
        return false;
    }
}
