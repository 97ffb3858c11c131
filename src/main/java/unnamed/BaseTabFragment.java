/*
 * Base fragment for a pager of tab pages. It inflates a layout with a tab strip and a pager,
 * attaches a state-saving adapter, and binds the strip to the pager. Subclasses supply the pages
 * through chains of overridable methods for the page count, page fragment, title, weight and an
 * optional custom tab view. By default each method in a chain delegates to the next, and the chain
 * ends in 0 or null. Swiping between pages is off unless isScrollEnabled is overridden.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.views.PagerSlidingTabStrip;
import com.baijiahulian.tianxiao.views.UnScrollViewPager;

public abstract class BaseTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    protected UnScrollViewPager viewPager = null;
    protected PagerSlidingTabStrip tabStrip = null;
    private static final String TAG = BaseTabFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取指定的布局
        View v = inflater.inflate(getLayoutResId() <= 0 ?
                R.layout.tx_fragment_viewpager_with_tab : getLayoutResId(), container, false);

        // A title layout of the subclass goes above the tabs.
        int titleLayoutRes = getTitleLayoutRes();
        // Added as the root's first child, and only when the root is a ViewGroup.
        if (titleLayoutRes > 0 && v instanceof ViewGroup) {
            ((ViewGroup) v).addView(inflater.inflate(titleLayoutRes, (ViewGroup) v, false), 0);
        }

        // 找到顶部tab
        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.tx_viewpager_indicator);
        if (!shouldShowTabs()) {
            tabStrip.setVisibility(View.GONE);
        }

        // A width of 0 or less keeps the strip's own layout width. getIndicatorWidth defaults to
        // getTabWidth, which returns 0.
        if (getIndicatorWidth() > 0) {
            v.findViewById(R.id.tx_viewpager_indicator).getLayoutParams().width = getIndicatorWidth();
        }

        // 找到viewPager
        viewPager = (UnScrollViewPager) v.findViewById(R.id.tx_viewpager_vp);
        // viewpager是否可以滑动
        viewPager.setCanScroll(isScrollEnabled());
        // 绑定适配器
        viewPager.setAdapter(new TabPagerAdapter(getPagerFragmentManager()));
        // 绑定tab和viewpager
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected int getIndicatorWidth() {
        return getTabWidth();
    }

    protected int getTabWidth() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** Layout put above the tabs; 0 or less: none. */
    protected int getTitleLayoutRes() {
        return 0;
    }

    protected boolean shouldShowTabs() {
        return true;
    }

    /**
     * Override to host the pages in another manager, such as the activity's.
     */
    protected FragmentManager getPagerFragmentManager() {
        return getTabFragmentManager();
    }

    protected FragmentManager getTabFragmentManager() {
        return getChildFragmentManager();
    }

    protected boolean isScrollEnabled() {
        return false;
    }

    /**
     * Defaults to 0 pages; a subclass overrides this or getTabCount and supplies the matching
     * fragments.
     */
    protected int getPageCount() {
        return getTabCount();
    }

    protected int getTabCount() {
        return 0;
    }

    protected Fragment createPage(int i) {// 设置fragment
        return createTabFragment(i);
    }

    protected Fragment createTabFragment(int i) {
        return getFragment(i);
    }

    protected Fragment getFragment(int i) {
        return null;
    }

    protected CharSequence getPageTitle2(int i) {// 获取指定索引的标题
        return getTabTitle(i);
    }

    protected CharSequence getTabTitle(int i) {
        return getPageTitle(i);
    }

    protected CharSequence getPageTitle(int i) {
        return null;
    }

    protected int getPageWeight(int i) {
        return 0;
    }

    /**
     * 可以注入自定义的view
     * 返回空则忽略
     */
    protected View getTabView(int i) {
        return null;
    }

    /**
     * 每个子View的适配器
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabProvider {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public Fragment getItem(int i) {
            return createPage(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // This adapter method hides the fragment's own getPageTitle by name, so it calls the
            // fragment's getPageTitle2, which leads on to the fragment's getPageTitle.
            return getPageTitle2(i);
        }

        @Override
        public int getTabWeight(int i) {
            int weight = getPageWeight(i);
            // Negative weights are treated as 0.
            return weight <= 0 ? 0 : weight;
        }

        @Override
        public View getCustomTabView(int i) {
            View tabView = getTabView(i);
            return tabView == null ? null : tabView;
        }

        @Override
        public CharSequence getTabTitle(int i) {
            CharSequence title = getPageTitle2(i);
            return title == null ? null : title;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Only logs the selected index; subclasses override this to react to tab changes.
        ChunkedLogger.debug(TAG, "onPageSelected i:" + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
