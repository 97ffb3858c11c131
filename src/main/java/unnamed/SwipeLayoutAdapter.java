package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 * Empty implementation of every SwipeLayout.SwipeListener method, so subclasses override only the ones they
 * need.
 */
public class SwipeLayoutAdapter implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {

    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftEdge, int dragEdge) {

    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override
    public void onOpen(SwipeLayout layout) {

    }

    @Override
    public void onStartClose(SwipeLayout layout) {

    }

    @Override
    public void onClose(SwipeLayout layout) {

    }
}
