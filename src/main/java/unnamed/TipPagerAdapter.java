package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * PagerAdapter whose pages come from getView like a list adapter's rows. Pages that leave the
 * pager are kept and handed back as convertView.
 */
public abstract class TipPagerAdapter extends PagerAdapter {

    private final LinkedList<View> recycled = new LinkedList<>();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.isEmpty() ? null : recycled.removeFirst(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
