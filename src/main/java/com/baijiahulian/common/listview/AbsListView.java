package com.baijiahulian.common.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * List of an AbsListDataAdapter over a RecyclerView, with pull to refresh, load more when the end
 * is reached, a header area above the rows (the layout given in XML as the headerLayout
 * attribute, if any), an index bar for a MySectionIndexer, and the notice
 * views: progress while the first load runs, empty when a load ends with no rows, error when it
 * fails. Before a notice view is shown, the INoticeViewWillShowListener gets it.
 */
public class AbsListView extends FrameLayout {

    public interface IOnLoadMore {
        void onLoadMore();
    }

    public interface INoticeViewWillShowListener {
        void noticeViewWillShow(View view);
    }

    private final LinearLayout headerView;
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final TextView errorView;
    private final View progressView;
    private final LinearLayout indexBar;

    private AbsListDataAdapter adapter;
    private IOnLoadMore loadMoreListener;
    private INoticeViewWillShowListener noticeListener;
    private MySectionIndexer indexer;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public AbsListView(Context context) {
        this(context, null);
    }

    public AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        column.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int headerLayout = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "headerLayout", 0);
        if (headerLayout != 0) {
            LayoutInflater.from(context).inflate(headerLayout, headerView, true);
        }

        FrameLayout body = new FrameLayout(context);
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        body.addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = newNoticeText("暂无数据");
        // Screens set their own empty text on the view under this id.
        emptyView.setId(com.baijiahulian.common.views.R.id.layout_listview_empty_note_tv);
        body.addView(emptyView);
        errorView = newNoticeText("加载失败");
        body.addView(errorView);
        ProgressBar progress = new ProgressBar(context);
        FrameLayout progressFrame = new FrameLayout(context);
        progressFrame.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressFrame.setVisibility(GONE);
        progressView = progressFrame;
        body.addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setVisibility(GONE);
        body.addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private TextView newNoticeText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(AbsListDataAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        recyclerView.setAdapter(adapter);
        onAdapterStateChanged(adapter);
    }

    public AbsListDataAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Pull to refresh goes to listener; a null listener turns pull to refresh off. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setEnabled(listener != null);
    }

    public void setEnableRefresh(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setOnLoadMoreListener(IOnLoadMore listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setNoticeViewWillShowListener(INoticeViewWillShowListener listener) {
        noticeListener = listener;
    }

    private void startLoadMore() {
        if (loadingMore || !loadMoreEnabled || loadMoreListener == null || adapter == null || adapter.isEmpty()) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    /** The page asked for by onLoadMore has arrived (or failed); the next end loads again. */
    public void stopLoadMore() {
        loadingMore = false;
    }

    /** Shows an index bar with the sections of indexer; a tap scrolls to the section. */
    public void setIndex(MySectionIndexer indexer) {
        this.indexer = indexer;
        indexBar.removeAllViews();
        Object[] sections = indexer == null ? null : indexer.getSections();
        if (sections == null || sections.length == 0) {
            indexBar.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            final int section = i;
            TextView letter = new TextView(getContext());
            letter.setText(String.valueOf(sections[i]));
            letter.setTextColor(Color.parseColor("#666666"));
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setPadding(12, 0, 12, 0);
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = AbsListView.this.indexer.getPositionForSection(section);
                    if (position >= 0) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
            indexBar.addView(letter);
        }
        indexBar.setVisibility(VISIBLE);
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getProgressView() {
        return progressView;
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    /** Called by the adapter when its rows or its loading flag change. */
    void onAdapterStateChanged(AbsListDataAdapter changed) {
        if (changed != adapter) {
            return;
        }
        if (!adapter.isLoading()) {
            refreshLayout.setRefreshing(false);
            loadingMore = false;
        }
        errorView.setVisibility(GONE);
        if (!adapter.isEmpty()) {
            emptyView.setVisibility(GONE);
            progressView.setVisibility(GONE);
        } else if (adapter.isLoading()) {
            emptyView.setVisibility(GONE);
            if (!refreshLayout.isRefreshing()) {
                showNotice(progressView);
            }
        } else {
            progressView.setVisibility(GONE);
            showNotice(emptyView);
        }
    }

    private void showNotice(View view) {
        if (view.getVisibility() == VISIBLE) {
            return;
        }
        if (noticeListener != null) {
            noticeListener.noticeViewWillShow(view);
        }
        view.setVisibility(VISIBLE);
    }

    /** Shows the error view with message; a tap on it refreshes the list. */
    void showErrorView(String message) {
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        progressView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setText(message + "\n点击重试");
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(GONE);
                if (adapter != null) {
                    adapter.setIsLoading();
                }
                refreshLayout.setRefreshing(true);
                refreshAgain();
            }
        });
        showNotice(errorView);
    }

    /** Shows the error view of a failed load. */
    public void showErrorView() {
        showErrorView("加载失败");
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private void refreshAgain() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    // ------------------------------------------------------------ data passed to the adapter

    public List getAllData() {
        return adapter == null ? null : adapter.getAllData();
    }

    public void setAllData(List<?> data) {
        if (adapter != null) {
            adapter.setAllData(data);
        }
    }

    public void addAll(Object[] data) {
        if (adapter != null) {
            adapter.addAll(data);
        }
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public void clear() {
        clearData();
    }

    /** The data of the current load is all there. */
    public void loadComplete() {
        stopLoadMore();
        refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.noDataChanged();
        }
    }

    public void showError(Context context, long code, String message) {
        if (adapter != null) {
            adapter.showError(context, code, message);
        }
    }
}
