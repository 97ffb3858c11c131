/*
 * Names ViewPager's page change listener under a local type, adding nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface ViewPagerPageListener extends ViewPager.OnPageChangeListener {
}
