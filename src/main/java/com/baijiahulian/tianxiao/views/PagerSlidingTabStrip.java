package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for the pages of a ViewPager, with a line under the selected tab that follows the
 * scrolling. A tap on a tab shows its page. An adapter that implements TabProvider gives each tab
 * a weight (getTabWeight), its own view (getCustomTabView) or its title (getTabTitle); otherwise the
 * page titles are shown in tabs of equal width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Tabs given by the pager adapter. */
    public interface TabProvider {
        /** Weight of tab i in the row; 0 for the width of its content. */
        int getTabWeight(int i);

        /** View of tab i, or null for a title tab. */
        View getCustomTabView(int i);

        /** Title of tab i. */
        CharSequence getTabTitle(int i);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition;
    private float currentOffset;
    private final int indicatorHeight;
    private final int selectedColor = Color.parseColor("#37A4F5");
    private final int normalColor = Color.parseColor("#666666");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Page changes of the pager are passed on to listener. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        TabProvider provider = adapter instanceof TabProvider ? (TabProvider) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = provider == null ? null : provider.getCustomTabView(i);
            if (tab instanceof TextView) {
                // A tab view of the adapter's own shows the page's title too.
                ((TextView) tab).setText(provider.getTabTitle(i) != null ? provider.getTabTitle(i) : adapter.getPageTitle(i));
            }
            if (tab == null) {
                CharSequence title = provider == null ? adapter.getPageTitle(i) : provider.getTabTitle(i);
                if (title == null) {
                    title = adapter.getPageTitle(i);
                }
                TextView text = new TextView(getContext());
                text.setText(title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine(true);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                text.setPadding(padding, 0, padding, 0);
                tab = text;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            int weight = provider == null ? 1 : provider.getTabWeight(i);
            LinearLayout.LayoutParams params = weight > 0
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        currentPosition = pager.getCurrentItem();
        updateTabColors(currentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selected ? selectedColor : normalColor);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
