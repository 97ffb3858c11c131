// Stand-in for the daimajia SwipeLayout library: a working swipe-to-reveal layout written from its
// callers. The last child is the surface; every other child is a bottom view revealed when the
// surface is dragged (or opened in code) away from the edge the bottom view belongs to. A bottom
// view's edge comes from its android:layout_gravity (left/start or right/end); without one it
// belongs to the drag edge (default Right). No custom XML attributes are read.
//
// It keeps the library's member names:
//   SwipeListener   onStartOpen, onOpen, onStartClose, onClose, onUpdate (surface moved by (dx, dy)),
//                   onHandRelease (released with velocity)
//   OnLayout        onLayout(l) after every layout pass
//   addSwipeListener, addOnLayoutListener   add a listener
//   open(smooth, notify), close(smooth, notify); close() closes smoothly
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left,
        Right
    }

    public enum ShowMode {
        /** Bottom views stay in place under the surface. */
        LayDown,
        /** Bottom views are pulled in alongside the surface. */
        PullOut
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout layout);
    }

    private static final int STATUS_CLOSE = 0;
    private static final int STATUS_OPEN = 1;
    private static final int STATUS_MIDDLE = 2;

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private final float minFlingVelocity;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();

    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;

    /** Horizontal distance of the surface from its resting place; negative reveals the right edge. */
    private int surfaceOffset;
    private int status = STATUS_CLOSE;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4f;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void addOnLayoutListener(OnLayout listener) {
        if (listener != null && !layoutListeners.contains(listener)) {
            layoutListeners.add(listener);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        this.leftSwipeEnabled = enabled;
        if (!enabled && surfaceOffset > 0) {
            close(false, true);
        }
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    public void setDragEdge(DragEdge edge) {
        this.dragEdge = edge;
        requestLayout();
    }

    /** Opens towards the drag edge (or the only edge that has a bottom view). */
    public void open(boolean smooth, boolean notify) {
        int target;
        if (dragEdge == DragEdge.Right && minOffset() < 0) {
            target = minOffset();
        } else if (dragEdge == DragEdge.Left && maxOffset() > 0) {
            target = maxOffset();
        } else {
            target = minOffset() < 0 ? minOffset() : maxOffset();
        }
        moveSurfaceTo(target, smooth, notify);
    }

    /** Closes: the surface goes back to its resting place. */
    public void close(boolean smooth, boolean notify) {
        moveSurfaceTo(0, smooth, notify);
    }

    /** Closes smoothly, telling the swipe listeners. */
    public void close() {
        close(true, true);
    }

    private View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    private int restLeft(View surface) {
        return getPaddingLeft() + ((LayoutParams) surface.getLayoutParams()).leftMargin;
    }

    private DragEdge edgeOf(View bottomView) {
        int gravity = ((LayoutParams) bottomView.getLayoutParams()).gravity;
        if (gravity != -1) {
            int horizontal = Gravity.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                return DragEdge.Left;
            }
            if (horizontal == Gravity.RIGHT) {
                return DragEdge.Right;
            }
        }
        return dragEdge;
    }

    private int revealWidth(DragEdge edge) {
        int width = 0;
        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && edgeOf(child) == edge) {
                width = Math.max(width, child.getMeasuredWidth());
            }
        }
        return width;
    }

    /** Furthest the surface may go left (to reveal the right bottom view): zero or negative. */
    private int minOffset() {
        return -revealWidth(DragEdge.Right);
    }

    /** Furthest the surface may go right (to reveal the left bottom view): zero or positive. */
    private int maxOffset() {
        return leftSwipeEnabled ? revealWidth(DragEdge.Left) : 0;
    }

    private int clampOffset(int offset) {
        return Math.max(minOffset(), Math.min(maxOffset(), offset));
    }

    private int currentStatus() {
        if (surfaceOffset == 0) {
            return STATUS_CLOSE;
        }
        if (surfaceOffset == minOffset() || surfaceOffset == maxOffset()) {
            return STATUS_OPEN;
        }
        return STATUS_MIDDLE;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        surfaceOffset = clampOffset(surfaceOffset);
        placeChildren();
        status = currentStatus();
        for (OnLayout listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this);
        }
    }

    /** Puts the surface at its offset and each bottom view beside or under it. */
    private void placeChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int surfaceLeft = restLeft(surface) + surfaceOffset;
        int surfaceRight = surfaceLeft + surface.getMeasuredWidth();
        surface.layout(surfaceLeft, surface.getTop(), surfaceRight, surface.getTop() + surface.getMeasuredHeight());

        int count = getChildCount();
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int childLeft;
            if (edgeOf(child) == DragEdge.Right) {
                childLeft = showMode == ShowMode.PullOut ? surfaceRight : getWidth() - getPaddingRight() - width;
            } else {
                childLeft = showMode == ShowMode.PullOut ? surfaceLeft - width : getPaddingLeft();
            }
            child.layout(childLeft, child.getTop(), childLeft + width, child.getTop() + child.getMeasuredHeight());
        }
    }

    private void moveSurfaceTo(int offset, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // The user's finger is on the surface; it decides where the surface goes.
            return;
        }
        int target = clampOffset(offset);
        if (target == surfaceOffset && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // Already there (the usual case for the layout listener's open/close calls).
            status = currentStatus();
            return;
        }
        if (smooth) {
            // Swipe events follow from onViewPositionChanged while the surface slides.
            if (dragHelper.smoothSlideViewTo(surface, restLeft(surface) + target, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            int dx = target - surfaceOffset;
            surfaceOffset = target;
            placeChildren();
            invalidate();
            if (notify) {
                dispatchSwipeEvent(dx, 0);
            } else {
                status = currentStatus();
            }
        }
    }

    private void dispatchSwipeEvent(int dx, int dy) {
        int newStatus = currentStatus();
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (status == STATUS_CLOSE && newStatus != STATUS_CLOSE) {
            for (SwipeListener listener : listeners) {
                listener.onStartOpen(this);
            }
        } else if (status == STATUS_OPEN && newStatus != STATUS_OPEN) {
            for (SwipeListener listener : listeners) {
                listener.onStartClose(this);
            }
        }
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, dx, dy);
        }
        if (newStatus == STATUS_OPEN && status != STATUS_OPEN) {
            status = newStatus;
            for (SwipeListener listener : listeners) {
                listener.onOpen(this);
            }
        } else if (newStatus == STATUS_CLOSE && status != STATUS_CLOSE) {
            status = newStatus;
            for (SwipeListener listener : listeners) {
                listener.onClose(this);
            }
        }
        status = newStatus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        trackGesture(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        trackGesture(ev);
        dragHelper.processTouchEvent(ev);
        super.onTouchEvent(ev);
        return true;
    }

    /** Once the finger clearly moves sideways, the scrolling parent must leave the gesture to us. */
    private void trackGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && (minOffset() < 0 || maxOffset() > 0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == getSurfaceView() ? maxOffset() - minOffset() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int rest = restLeft(child);
            return rest + clampOffset(left - rest);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            surfaceOffset = left - restLeft(changedView);
            placeChildren();
            invalidate();
            dispatchSwipeEvent(dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int target = 0;
            if (surfaceOffset < 0) {
                boolean open = xvel < -minFlingVelocity
                        || (xvel <= minFlingVelocity && surfaceOffset < minOffset() / 2);
                target = open ? minOffset() : 0;
            } else if (surfaceOffset > 0) {
                boolean open = xvel > minFlingVelocity
                        || (xvel >= -minFlingVelocity && surfaceOffset > maxOffset() / 2);
                target = open ? maxOffset() : 0;
            }
            if (dragHelper.settleCapturedViewAt(restLeft(releasedChild) + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
