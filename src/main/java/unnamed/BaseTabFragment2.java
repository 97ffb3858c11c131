package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.views.PagerSlidingTabStrip;

/**
 * Fragment of tabbed pages: a PagerSlidingTabStrip over a ViewPager. Subclasses give the page
 * count (getTabCount or getPageCount), the page fragments (getTabFragment, getItem or getPage),
 * their titles (getTabTitle or getPageTitle) and the fragment manager of the pages; swiping
 * between pages can be turned off with isTabScrollable or isSwipeEnabled, and the tab row's width
 * set with getTabBarWidth or getPageWidth.
 */
public class BaseTabFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabStrip = new PagerSlidingTabStrip(getContext());
        int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int width = getTabBarWidth();
        if (width <= 0) {
            width = getPageWidth();
        }
        root.addView(tabStrip, new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
        final boolean swipe = isTabScrollable() && isSwipeEnabled();
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return swipe && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return swipe && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getPagerFragmentManager();
        if (manager == null) {
            manager = getFragmentManagerCompat();
        }
        if (manager == null) {
            manager = getChildFragmentManager();
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return pageAt(position);
            }

            @Override
            public int getCount() {
                int count = getTabCount();
                return count > 0 ? count : getPageCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence title = getTabTitle(position);
                return title != null ? title : BaseTabFragment2.this.getPageTitle(position);
            }
        });
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    private Fragment pageAt(int position) {
        Fragment fragment = getTabFragment(position);
        if (fragment == null) {
            fragment = getItem(position);
        }
        if (fragment == null) {
            fragment = getPage(position);
        }
        return fragment;
    }

    protected int getTabCount() {
        return 0;
    }

    protected int getPageCount() {
        return 0;
    }

    protected Fragment getTabFragment(int position) {
        return null;
    }

    protected Fragment getItem(int position) {
        return null;
    }

    protected Fragment getPage(int position) {
        return null;
    }

    protected CharSequence getTabTitle(int position) {
        return null;
    }

    protected CharSequence getPageTitle(int position) {
        return null;
    }

    /** False: pages change only by tapping a tab. */
    protected boolean isTabScrollable() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Width of the tab row in pixels; 0 for the full width. */
    protected int getTabBarWidth() {
        return 0;
    }

    protected int getPageWidth() {
        return 0;
    }

    /** Fragment manager of the pages; null for this fragment's child manager. */
    protected FragmentManager getPagerFragmentManager() {
        return null;
    }

    protected FragmentManager getFragmentManagerCompat() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
