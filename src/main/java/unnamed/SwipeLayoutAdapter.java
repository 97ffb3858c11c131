package unnamed;

import com.daimajia.swipe.SwipeLayout;

/**
 * Empty implementation of every SwipeLayout.f method, so subclasses override only the ones they
 * need.
 */
public class SwipeLayoutAdapter implements SwipeLayout.f {
    @Override
    public void a(SwipeLayout layout) {

    }

    @Override
    public void a(SwipeLayout layout, int leftEdge, int dragEdge) {

    }

    @Override
    public void a(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override
    public void b(SwipeLayout layout) {

    }

    @Override
    public void c(SwipeLayout layout) {

    }

    @Override
    public void d(SwipeLayout layout) {

    }
}
