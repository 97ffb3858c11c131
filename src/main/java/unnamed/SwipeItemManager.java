/*
 * Keeps the open state of SwipeLayouts in a list by adapter position. bindSwipeLayout wires each
 * layout once, marking it with a view tag keyed by resId, and on later binds only updates the
 * position stored in its listeners. SwipeStateListener records opens and closes into openPosition
 * in Single mode or openPositions in Multiple mode. LayoutPositionListener reapplies that recorded
 * state whenever the layout is laid out, so a reused view matches its current position. mode is
 * initialised to Single and nothing in this class changes it.
 */
package unnamed;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Helps to save and restore open state of list items in an adapter.
 * 主要用于Adapter内部多个SwipeLayout之间的联动
 * <ul>
 * <li>The adapter needs to call helper's method to keep the states.</li>
 * <li>If in Single Mode, After a item is opened, other items Swipelayout will be close</li>
 * <li>If in Multiple Mode, open state of items is managed individually</li>
 * </ul>
 */
public class SwipeItemManager {
    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * Sentinel value of openPosition meaning no item is open in Single mode.
     */
    public final int INVALID_POSITION = -1;

    protected int openPosition = INVALID_POSITION;

    protected Set<Integer> openPositions = new HashSet<>();

    /**
     * Every layout that has been wired is added here, open or not, and nothing in this class
     * removes it; closeOthers and closeAll iterate over it.
     */
    protected Set<SwipeLayout> openLayouts = new HashSet<>();

    protected CellEventListener adapterInterface;

    public SwipeItemManager(final CellEventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("SwipeAdapterInterface can not be null");
        }
        this.adapterInterface = listener;
    }

    /**
     * 绑定Item中的SwipeLayout
     */
    public void bindSwipeLayout(View target, int position, int resId) {

        // A resId of zero or less is ignored, so the view gets no swipe handling.
        if (resId > 0) {
            // 支持同一项里面多处滑动
            SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
            if (swipeLayout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            }

            // The tag marks a layout that already has listeners, so a view bound again does not
            // collect duplicate listeners.
            if (swipeLayout.getTag(resId) == null) {
                LayoutPositionListener myLayoutListener = new LayoutPositionListener(position);
                SwipeStateListener mySwipeListener = new SwipeStateListener(position);

                swipeLayout.addSwipeListener(mySwipeListener);
                swipeLayout.addOnLayoutListener(myLayoutListener);

                SwipeHolder swipeHolder = new SwipeHolder(position, mySwipeListener, myLayoutListener);
                swipeLayout.setTag(resId, swipeHolder);
                openLayouts.add(swipeLayout);
            } else {
                // On rebind only the positions change, so the existing listeners record and
                // restore state for the new item.
                SwipeHolder swipeHolder = (SwipeHolder) swipeLayout.getTag(resId);
                swipeHolder.swipeListener.setPosition(position);
                swipeHolder.positionListener.setPosition(position);
                swipeHolder.position = position;
            }
        }
    }

    public void closeOthers(SwipeLayout swipeLayout) {
        for (SwipeLayout s : openLayouts) {
            if (s != swipeLayout)
                s.close();
        }
    }

    /**
     * Close all bound SwipeLayouts and reset the open state
     */
    public void closeAll() {
        // The recorded state is cleared before the layouts are closed, so a later layout pass
        // keeps them closed.
        if (mode == Attributes.Mode.Multiple)
            openPositions.clear();
        else
            openPosition = INVALID_POSITION;
        for (SwipeLayout swipeLayout : openLayouts) {
            swipeLayout.close();
        }
    }

    public boolean isOpen(int position) {
        // Example: in Single mode with openPosition 3, isOpen(3) is true and isOpen(4) is false.
        return mode == Attributes.Mode.Multiple ? openPositions.contains(position) : openPosition == position;
    }

    class SwipeStateListener extends SwipeLayoutAdapter {
        private int position;

        SwipeStateListener(int position) {
            this.position = position;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // In Single mode any close resets the shared openPosition, whichever item had been
            // recorded.
            if (mode == Attributes.Mode.Multiple)
                openPositions.remove(position);
            else
                openPosition = INVALID_POSITION;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // In Single mode other items start closing as soon as a drag toward open begins, not
            // only when it completes.
            if (mode == Attributes.Mode.Single) {
                closeOthers(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple)
                openPositions.add(position);
            else {
                closeOthers(layout);
                // Set after closeOthers so the newly opened position is the one recorded.
                openPosition = position;
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * On each callback it calls open or close on the layout, depending on whether its current position is
     * recorded as open.
     */
    class LayoutPositionListener implements SwipeLayout.OnLayout {

        private int position;

        LayoutPositionListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout layout) {
            if (isOpen(position)) {
                // Applies the recorded state without animation and without notifying listeners, so
                // restoring state does not itself change openPosition or openPositions.
                layout.open(false, false);
            } else {
                layout.close(false, false);
            }
        }
    }

    /**
     * Stored as the layout's tag under resId to keep both listeners reachable when the view is
     * bound again.
     */
    class SwipeHolder {
        SwipeStateListener swipeListener;
        LayoutPositionListener positionListener;
        // 锁定position位置
        int position;

        SwipeHolder(int position, SwipeStateListener swipeListener, LayoutPositionListener positionListener) {
            this.swipeListener = swipeListener;
            this.positionListener = positionListener;
            this.position = position;
        }
    }
}
