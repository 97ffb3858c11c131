package com.dralania.common.app.views.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import unnamed.CanScrollVerticallyDelegate;
import unnamed.OnScrollChangedListener;

/**
 * Vertical layout whose children are taller than itself: a vertical drag moves them (a header
 * goes away above, the list below gets the room) as far as the delegate allows, and the rest of
 * the drag goes on to the child under the finger.
 */
public class ScrollableLayout extends LinearLayout {

    private CanScrollVerticallyDelegate delegate;
    private OnScrollChangedListener scrollListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    /** The farthest the children can move: their height beyond this layout's. */
    public int getMaxScrollY() {
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childrenHeight += getChildAt(i).getMeasuredHeight();
        }
        return Math.max(0, childrenHeight - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep their own heights so that together they may be taller than the layout.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                getChildAt(i).measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    private boolean canMove(int direction) {
        if (delegate != null && !delegate.isScrollEnabled(direction)) {
            return false;
        }
        int y = getScrollY();
        if (direction > 0 && y >= getMaxScrollY()) {
            return false;
        }
        if (direction < 0 && y <= 0) {
            return false;
        }
        return delegate == null || delegate.canScrollDelegate(direction, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    int direction = dy < 0 ? 1 : -1;
                    if (canMove(direction)) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                if (delta != 0 && canMove(delta > 0 ? 1 : -1)) {
                    int oldY = getScrollY();
                    int newY = Math.max(0, Math.min(getMaxScrollY(), oldY + delta));
                    scrollTo(0, newY);
                    if (scrollListener != null && newY != oldY) {
                        scrollListener.onScrollChanged(newY, oldY, getMaxScrollY());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (scrollListener != null) {
                    int distanceY = (int) (ev.getY() - downY);
                    int direction = distanceY < 0 ? 1 : (distanceY > 0 ? -1 : 0);
                    scrollListener.onScrollFinished(direction, (int) Math.abs(ev.getX() - downX), Math.abs(distanceY));
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
