/*
 * Shows a fixed sequence of full-screen guide images in a swipeable pager, with a row of indicator
 * dots. onCreate first sizes the dot row to the image count and selects the first dot. It then
 * registers this activity as the page-change listener, attaches a GuideTouchListener built with
 * this activity, and installs the inner adapter, which builds one image view per page from
 * guideImages. The selected dot changes only when the pager's scroll state changes. Static
 * accessors let code outside the class read the pager, the image array and the config service.
 */
package com.baijiahulian.tianxiao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.tools.viewsupport.SlideDotView;
import com.baijiahulian.tianxiao.R;

import unnamed.BaseActivity;
import unnamed.ConfigService;
import unnamed.GuideTouchListener;
import unnamed.ImageOptionsFactory;
import unnamed.ServiceLocator;

/**
 * desc：引导页
 */
public class TXGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private SlideDotView dotView;
    /**
     * The array order is the page order. Its length sets both the dot count in onCreate and the
     * page count in the adapter, so adding an entry adds a page and a dot together.
     */
    private int[] guideImages = new int[]{
            R.drawable.tx_img_guide_1,
            R.drawable.tx_img_guide_2,
            R.drawable.tx_img_guide_3
    };
    public float pageOffset = 0.0f;

    /**
     * Resolved when the activity object is constructed, before onCreate runs. This class reads it
     * only through getConfigService.
     */
    private ConfigService configService = (ConfigService) ServiceLocator.get(ConfigService.KEY);

    /**
     * Returns null if called before onCreate has run, because viewPager is assigned there.
     */
    public static ViewPager getViewPager(TXGuideActivity activity) {
        return activity.viewPager;
    }

    public static int[] getGuideImages(TXGuideActivity activity) {
        return activity.guideImages;
    }

    public static ConfigService getConfigService(TXGuideActivity activity) {
        return activity.configService;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TXGuideActivity.class));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_guide);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dot view must be initialised with the page count before setSelected(0) can pick a
        // dot.
        dotView = (SlideDotView) findViewById(R.id.slideDot);
        dotView.setIcon(R.drawable.tx_dot_gray, R.drawable.tx_dot_blue);
        dotView.init(guideImages.length);
        dotView.setSelected(0);

        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnTouchListener(new GuideTouchListener(this));
        // The adapter is installed after both listeners are attached.
        viewPager.setAdapter(new GuidePagerAdapter());
    }

    /**
     * Left empty; the dot is updated only in onPageScrollStateChanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reads the pager's current item rather than using a callback argument. This runs on every
        // state change, for example when dragging starts and when the pager settles, so the dot
        // follows whatever page the pager reports at that moment.
        dotView.setSelected(viewPager.getCurrentItem());
    }

    /**
     * Creates a new image view each time a page is instantiated and keeps no cache. Views are
     * added to and removed from the pager container as the pager asks.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CommonImageView imageView = new CommonImageView(TXGuideActivity.this);
            // CENTER_CROP fills the whole page while keeping the image's aspect ratio and cropping
            // whatever overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.displayImage(guideImages[position], imageView, ImageOptionsFactory.defaultOptions());
            container.addView(imageView);
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // identity.
            return imageView;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
