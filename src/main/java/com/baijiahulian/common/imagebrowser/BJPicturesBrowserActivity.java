/*
 * Shows a full-screen picture viewer that the user can swipe through. A caller passes a data
 * source to startBrowser, which stores it in a static field and starts the activity with the
 * index, flag and view-size extras. onCreate reads those extras and builds a pager whose adapter
 * reads URLs from that shared static source. Each page loads its URL into a zoomable photo view
 * while a drawable progress ring is shown. A dot indicator follows the selected page, a tap on a
 * photo closes the viewer, and finish clears the static source so every launch must supply its
 * own.
 */
package com.baijiahulian.common.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baijiahulian.common.R;
import com.baijiahulian.common.image.IImageLoadListener;
import com.baijiahulian.common.image.ImageLoadError;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.imagebrowser.photodraweeview.OnPhotoTapListener;
import com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView;
import com.baijiahulian.common.tools.viewsupport.MultiTouchViewPager;
import com.baijiahulian.common.tools.viewsupport.SlideDotView;
import com.baijiahulian.common.utils.DisplayUtils;

public class BJPicturesBrowserActivity extends Activity {
    static final String TAG = BJPicturesBrowserActivity.class.getSimpleName();
    private MultiTouchViewPager mViewPager;
    private boolean bIsAliyunImage = true;
    private int mInitialIndex = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    SlideDotView mDotView;
    /**
     * Shared between the static launcher and the running instance. It is set just before
     * startActivity and nulled in finish, so only one browser's data is held at a time.
     */
    private static BJPicturesDataSource dataSourceInstance = null;

    /**
     * Uses Aliyun scaling and a 0x0 view size, so no image size is put into the load options.
     */
    public static void startBrowser(Context context, BJPicturesDataSource dataSource, int initialIndex) {
        startBrowser(context, dataSource, initialIndex, true, 0, 0);
    }

    public static void startBrowser(Context context, BJPicturesDataSource dataSource, int initialIndex, int imageWidth, int imageHeight) {
        startBrowser(context, dataSource, initialIndex, true, imageWidth, imageHeight);
    }

    /**
     * 开启图片浏览界面
     *
     * @param context         context
     * @param dataSource      图片列表数据源
     * @param initialIndex    初始化图片选中位置
     * @param isAliyunImage   是否需要阿里云缩放
     * @param viewImageWidth  图片view的宽
     * @param viewImageHeight 图片view的高
     */
    public static void startBrowser(Context context, BJPicturesDataSource dataSource, int initialIndex, boolean isAliyunImage, int viewImageWidth, int viewImageHeight) {
        // A null data source does nothing. The cast below requires context to be an Activity,
        // because the fade transition is applied to the launching activity.
        if (dataSource != null) {
            Intent intent = new Intent(context, BJPicturesBrowserActivity.class);
            intent.putExtra("initialIndex", initialIndex);
            intent.putExtra("isAliyunImage", isAliyunImage);
            intent.putExtra("imageWidth", viewImageWidth);
            intent.putExtra("imageHeight", viewImageHeight);
            dataSourceInstance = dataSource;
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.brower_in_fade, R.anim.brower_out_fade);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before super.onCreate and setContentView run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_large_image);
        // With no data source, for example after finish has cleared it, the activity closes at
        // once without setting up its views.
        if (dataSourceInstance == null) {
            finish();
        } else {
            mInitialIndex = getIntent().getIntExtra("initialIndex", 0);
            bIsAliyunImage = getIntent().getBooleanExtra("isAliyunImage", true);
            imageWidth = getIntent().getIntExtra("imageWidth", 0);
            imageHeight = getIntent().getIntExtra("imageHeight", 0);
            mViewPager = (MultiTouchViewPager) findViewById(R.id.common_fragment_large_image_view_pager);
            mDotView = (SlideDotView) findViewById(R.id.common_fragment_large_image_indicator);
            PhotoImagePagerAdapter imagePagerAdapter = new PhotoImagePagerAdapter();
            mViewPager.setAdapter(imagePagerAdapter);
            mViewPager.setCurrentItem(mInitialIndex);
            // Dots appear only for two or more pictures. With one picture or none the indicator is
            // hidden, and the later setSelected calls in onPageSelected act on a gone view.
            if (dataSourceInstance.getCount() > 1) {
                mDotView.init(dataSourceInstance.getCount());
                mDotView.setSelected(mInitialIndex);
            } else {
                mDotView.setVisibility(View.GONE);
            }
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mDotView.setSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.brower_in_fade, R.anim.brower_out_fade);
        // Because the source is cleared after super.finish, later getCount calls return 0 and
        // getItem returns "". An instance relaunched without new data finishes immediately.
        dataSourceInstance = null;
    }

    /**
     * Reads the static source on every call instead of keeping its own copy.
     */
    class PhotoImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataSourceInstance == null ? 0 : dataSourceInstance.getCount();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh item layout. The returned root view is itself the page
            // key, which is why isViewFromObject compares identity and destroyItem casts the key
            // back to a View.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.common_fragment_large_image_item, null);
            final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.common_fragment_large_image_item_photoview);
            photoView.setOnPhotoTapListener(mOnPhotoTapListener);
            String url = getItem(position);
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setScaleTypeOnImage(ImageOptions.ScaleType.FIT_CENTER);
            builder.setImageOnFail(R.drawable.brower_ic_img_failure);
            builder.setScaleTypeOnFail(ImageOptions.ScaleType.FIT_CENTER);
            builder.setImageOnEmpty(R.drawable.brower_ic_img_placeholder);
            builder.setScaleTypeOnLoading(ImageOptions.ScaleType.FIT_CENTER);
            builder.setImageOnLoading(new CustomProgressBar());
            // A size goes into the options only when both dimensions are positive. With the
            // default 0x0 no size is set, so BJAliyunImageUrlProcessor, which requires a size,
            // would leave the URL unchanged.
            if (imageWidth > 0 && imageHeight > 0) {
                ImageOptions.ImageSize size = new ImageOptions.ImageSize();
                size.setWidth(imageWidth);
                size.setHeight(imageHeight);
                builder.setImageSize(size);
            }
            ImageLoader.displayImage(url, photoView, builder.build(), new IImageLoadListener() {
                @Override
                public void onSuccess(String url, View view, Bitmap bitmap, int width, int height) {
                    // Only positive loaded dimensions are passed to photoView.update. The final
                    // local photoView is what lets this callback reach the page's view.
                    if (width > 0 && height > 0) {
                        Log.v(TAG, "update image width:" + width + " height:" + height);
                        photoView.update(width, height);
                    }
                }

                @Override
                public void onFailed(String url, View view, ImageLoadError error) {

                }
            });
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public String getItem(int position) {
            return dataSourceInstance == null ? "" : dataSourceInstance.getItemImageUrl(position);
        }

        /**
         * A tap anywhere on a photo closes the whole browser, not just the current page.
         */
        private OnPhotoTapListener mOnPhotoTapListener = new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        };
    }

    /**
     * 自定义progressbar
     */
    class CustomProgressBar extends Drawable {

        private final Paint paint = new Paint();
        /**
         * Percentage from 0 to 100, derived from the drawable level. draw uses it for both the arc
         * sweep and the label.
         */
        protected float progress;

        public CustomProgressBar() {
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The ring diameter in pixels is 60 times the screen density, so it ignores the
            // bounds' size. For example, density 2 gives 120 px, so the rect reaches 60 px each
            // way from the bounds' center.
            int circleDiameter = (int) (DisplayUtils.getScreenDensity(getBaseContext()) * 60);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((int) getResources().getDimension(R.dimen.common_image_browser_progress_width));
            paint.setColor(getResources().getColor(R.color.common_image_browser_progress_bar_bg));
            RectF rectF = new RectF();
            rectF.left = bounds.centerX() - circleDiameter / 2;
            rectF.top = bounds.centerY() - circleDiameter / 2;
            rectF.right = bounds.centerX() + circleDiameter / 2;
            rectF.bottom = bounds.centerY() + circleDiameter / 2;
            // The full 360-degree background ring is drawn first, then the progress arc on top
            // starting at angle 0. Progress 50 sweeps 50 * 360 / 100 = 180 degrees.
            canvas.drawArc(rectF, 0, 360, false, paint);
            paint.setColor(getResources().getColor(R.color.common_image_browser_progress_bar));
            canvas.drawArc(rectF, 0, progress * 360 / 100, false, paint);
            paint.setTextSize(getResources().getDimension(R.dimen.common_image_browser_progress_text_size));
            paint.setColor(getResources().getColor(R.color.common_image_browser_progress_bar_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT);
            // The style is still STROKE at this point, so a stroke width of 0 draws the label with
            // hairline outlines.
            paint.setStrokeWidth(0);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline sits below the vertical center by half the font's full height, from top
            // to bottom.
            float baseline = bounds.centerY() + (fm.bottom - fm.top) / 2;
            // Float concatenation means progress 50 is shown as "50.0%".
            canvas.drawText(progress + "%", bounds.centerX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected boolean onLevelChange(int level) {
            // level / 100 is integer division, mapping the drawable's 0–10000 level range to
            // 0–100. Level 5000 gives 50 and level 4999 gives 49. Returning true reports that the
            // drawable changed.
            progress = level / 100;
            invalidateSelf();
            return true;
        }
    }

    /**
     * The adapter calls getItemImageUrl with page positions from 0 to getCount() - 1.
     */
    public interface BJPicturesDataSource {
        public int getCount();

        public String getItemImageUrl(int position);

    }
}
