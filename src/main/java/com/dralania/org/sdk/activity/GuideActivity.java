/*
 * Shows a three-page image guide in a ViewPager and leaves it for the main screen or the login
 * flow. There are two ways out, both ending in enterApp: a tap on the last page, or a left swipe
 * of more than 50 pixels while the third page is showing. enterApp picks the next screen from the
 * login state and then finishes this activity.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.common.image.CommonImageView;
import com.dralania.org.sdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager2;
import unnamed.BaseActivity;

public class GuideActivity extends BaseActivity {

    private final static String TAG = GuideActivity.class.getSimpleName();
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Set by dispatchTouchEvent on down and up, and compared there to detect a left swipe.
     */
    private float downX, upX;//position x of down & up action

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        setupPages();
    }


    /**
     * The order of the drawables in this list is the page order; the swipe check in
     * dispatchTouchEvent assumes the last one is at index 2.
     */
    private void setupPages() {
        List<Integer> pages = new ArrayList<>();
        pages.add(R.drawable.img_guide_0);
        pages.add(R.drawable.img_guide_1);
        pages.add(R.drawable.img_guide_2);

        pagerAdapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Sees every touch before the pager does. A left swipe on index 2 enters the app: down at x
     * 400 and up at x 300 gives 100, which is more than 50. The event is still passed on, so the
     * pager also scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                if(downX - upX > 50 && viewPager.getCurrentItem() == 2) {
                    enterApp();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    class GuidePagerAdapter extends PagerAdapter {

        private List<Integer> pages;

        public GuidePagerAdapter(List<Integer> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns the image view itself as the page key, which isViewFromObject matches by
         * identity and destroyItem removes. Only the last page gets the tap-to-finish listener.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CommonImageView imageView = new CommonImageView(GuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setImageResource(pages.get(position));
            container.addView(imageView);
            if (position == getCount() - 1) {
                imageView.setOnClickListener(new GuideFinishListener());
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }

    class GuideFinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            enterApp();
        }
    }

    /**
     * Logged-in users go to the main screen, others into the login flow. Finishing removes the
     * guide, so Back does not return to it.
     */
    public void enterApp(){
        if(AccountManager2.getInstance().isLoggedIn()) {
            MainActivity.startMainActivity((Context) this);
        }else {
            LoginActivity.postLoginEvent((Context) this);
        }
        finish();
    }

}
