package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group stays pinned at the top as a header view while its
 * children scroll. The adapter says through HeaderAdapter how the header looks at each position;
 * a tap on the pinned header collapses or expands its group.
 */
public class TXExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Header states: 0 hidden, 1 pinned, 2 being pushed up by the next group.
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupState(int groupPosition, int state);

        int getGroupState(int groupPosition);

        int getHeaderGroupCount();

        boolean isHeaderEnabled();
    }

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private HeaderAdapter headerAdapter;
    private OnScrollListener outerScrollListener;
    private OnGroupClickListener outerGroupClickListener;
    private float downX;
    private float downY;

    public TXExpandableListView(Context context) {
        super(context);
        init();
    }

    public TXExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TXExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(this);
        super.setOnGroupClickListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (view != null) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        outerGroupClickListener = listener;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (outerGroupClickListener != null && outerGroupClickListener.onGroupClick(parent, v, groupPosition, id)) {
            return true;
        }
        if (headerAdapter != null) {
            headerAdapter.setGroupState(groupPosition, isGroupExpanded(groupPosition) ? 0 : 1);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null || !headerAdapter.isHeaderEnabled()
                || getExpandableListAdapter() == null || getExpandableListAdapter().getGroupCount() == 0) {
            headerVisible = false;
            return;
        }
        long packed = getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
        int childPosition = ExpandableListView.getPackedPositionChild(packed);
        if (groupPosition < 0) {
            headerVisible = false;
            return;
        }
        int state = headerAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                headerAdapter.configureHeader(headerView, groupPosition, childPosition, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2: {
                View first = getChildAt(0);
                int bottom = first == null ? headerHeight : first.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                headerAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            }
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible && headerView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP: {
                    float x = ev.getX();
                    float y = ev.getY();
                    if (downX <= headerWidth && downY <= headerHeight
                            && Math.abs(x - downX) < headerWidth && Math.abs(y - downY) < headerHeight) {
                        toggleHeaderGroup();
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void toggleHeaderGroup() {
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
        if (groupPosition < 0 || headerAdapter == null) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            headerAdapter.setGroupState(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            headerAdapter.setGroupState(groupPosition, 1);
        }
        setSelectedGroup(groupPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
