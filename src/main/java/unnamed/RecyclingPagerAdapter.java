package unnamed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter that recycles its page views like a list adapter: a page that leaves the pager is
 * kept and handed back to {@link #getView(int, View, ViewGroup)} as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final LinkedList<View> recycled = new LinkedList<>();
    private final SparseArray<View> attached = new SparseArray<>();

    /**
     * Returns the view of the page at position; convertView is a recycled page view or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.poll();
        View view = getView(position, convertView, container);
        container.addView(view);
        attached.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        attached.remove(position);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
