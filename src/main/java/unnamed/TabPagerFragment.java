package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Tabbed pages of the org screens: BaseTabFragment2 under the names these screens use (pages made
 * by createPage, the pager as pager); refreshTitles redraws the tab titles after they changed.
 */
public class TabPagerFragment extends BaseTabFragment2 {

    protected ViewPager pager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = viewPager;
    }

    @Override
    protected Fragment getPage(int position) {
        return createPage(position);
    }

    protected Fragment createPage(int position) {
        return null;
    }

    /** Redraws the tab row, e.g. after the counts in the titles changed. */
    public void refreshTitles() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }
}
