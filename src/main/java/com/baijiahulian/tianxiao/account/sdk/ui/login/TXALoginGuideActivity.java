/*
 * Shows a looping, swipeable pager of three guide images with a matching page indicator and a
 * login button, as the entry screen before login. Both start methods clear the task so this screen
 * becomes its root. An optional URL extra is handed to SchemeRouter on creation and on each new
 * intent. Tapping login opens TXALoginActivity for result with request code 1001, and a RESULT_OK
 * for that code finishes this screen, while Back only sends the task to the background.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.account.sdk.R;

import unnamed.ActivityLoginGuideBinding;
import unnamed.BaseActivity;
import unnamed.SchemeRouter;
import unnamed.RecyclingPagerAdapter;
import unnamed.DataBindingUtil;

/**
 * Description 启动引导页
 */
public class TXALoginGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
    private ActivityLoginGuideBinding binding;
    /**
     * Page images, picked by position modulo the array length; indicatorImages must keep the same
     * length and order so the indicator matches the page shown.
     */
    private static final int[] guideImages = {
            R.drawable.txa_bg_login_guide_1,
            R.drawable.txa_bg_login_guide_2,
            R.drawable.txa_bg_login_guide_3,
    };
    private static final int[] indicatorImages = {
            R.drawable.txa_ic_login_indicator_1,
            R.drawable.txa_ic_login_indicator_2,
            R.drawable.txa_ic_login_indicator_3,
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, TXALoginGuideActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every other activity in the task, so this guide
        // is the only screen left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, TXALoginGuideActivity.class);
        // Read back in onCreate or onNewIntent and passed to SchemeRouter.openUrl.
        intent.putExtra("intent.in.str.url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        binding = (ActivityLoginGuideBinding) DataBindingUtil.setContentView(this, R.layout.txa_activity_login_guide);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GuidePagerAdapter adapter = new GuidePagerAdapter();
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(adapter);
        // Starting in the middle of the huge page count lets the user swipe in both directions;
        // Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 3 is 0, so the first visible page
        // is guide image 0, which matches the indicator set below.
        binding.viewPager.setCurrentItem(Integer.MAX_VALUE / 2);

        binding.viewPager.setOnPageChangeListener(this);
        binding.loginButton.setOnClickListener(this);

        binding.indicatorImage.setImageResource(indicatorImages[0]);

        // The extra is absent when launched through start(), so openUrl then receives null.
        SchemeRouter.getInstance().openUrl(this, getIntent().getStringExtra("intent.in.str.url"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SchemeRouter.getInstance().openUrl(this, intent.getStringExtra("intent.in.str.url"));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same modulo as the adapter, e.g. position 1073741824 % 3 is 1, so the second
        // indicator is shown.
        binding.indicatorImage.setImageResource(indicatorImages[position % indicatorImages.length]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            TXALoginActivity.startForResult(this, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功 直接finish自己
        if(resultCode == RESULT_OK && requestCode == 1001)
            finish();
    }

    @Override
    public void onBackPressed() {
        // Backgrounds the whole task instead of finishing, so this root screen stays alive behind
        // the home screen.
        moveTaskToBack(true);
    }


    static class GuidePagerAdapter extends RecyclingPagerAdapter {

        private GuidePagerAdapter() {}

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the three images repeat endlessly as a carousel.
            return Integer.MAX_VALUE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GuideViewHolder holder;
            // A recycled view carries its holder in the tag, so findViewById runs only once per
            // inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.txa_item_login_guide, parent, false);
                holder = new GuideViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (GuideViewHolder) convertView.getTag();
            }
            holder.imageView.setImageResource(guideImages[position % guideImages.length]);
            return convertView;
        }

        final static class GuideViewHolder {
            public ImageView imageView;

            private GuideViewHolder() {}
        }
    }
}
