/*
 * Opens a full-screen, swipeable image viewer from a list of source views and their media models.
 * On Lollipop and newer it uses a shared-element zoom transition; on older versions it uses a
 * fade. start hands the views, models and index to SharedElementManager.setup, and onCreate reads
 * the media list and index back through getMediaList and getCurrentIndex rather than from Intent
 * extras. The pager adapter builds a PhotoDraweeView for each page, loads its image and tags it
 * with the model's transition name. When the starting page's view is built, the activity waits for
 * its pre-draw and then resumes the postponed enter transition. On exit, the page being shown is
 * reported through setPendingIndex, and the shared element is remapped to that page's view if it
 * differs from the start.
 */
package com.baijiahulian.tianxiao.ui.gallery.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.baijiahulian.common.image.IImageLoadListener;
import com.baijiahulian.common.image.ImageLoadError;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.imagebrowser.photodraweeview.OnPhotoTapListener;
import com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.ImageSaver;
import unnamed.LoadingDialog;
import unnamed.SharedElementManager;
import unnamed.ToastHelper;
import unnamed.TxActivityImageBrowserBinding;
import unnamed.TxItemImageBrowserBinding;
import unnamed.DataBindingUtil;

public class TXMediaBrowserActivity extends BaseActivity {

    private TxActivityImageBrowserBinding binding;
    private PhotoPagerAdapter browserAdapter;
    /**
     * Page the enter transition targeted, clamped to the list size in onCreate;
     * finishAfterTransition compares it with the page shown on exit to decide whether the shared
     * element must be remapped.
     */
    private int currentPosition;

    /**
     * 设置模态view和数据列表，并每次进入时重新设置启动位置
     */
    public static void start(Activity act, List<View> views, ArrayList<TXMediaModel> medias, int index) {
        // Returns without starting anything when any argument is null or either list is empty.
        if (act == null || views == null || medias == null || views.isEmpty() || medias.isEmpty()) {
            return;
        }
        int size = views.size();
        int mediaSize = medias.size();
        // The working size is the smaller of the two lists, so the index picks a view and a model
        // that both exist; for example 3 views, 5 media and index 4 give size 3 and index 2.
        if (size > mediaSize) {
            size = mediaSize;
        }
        if (index >= size) {
            index = size - 1;
        }
        View transitionView = views.get(index);
        TXMediaModel transitionMedia = medias.get(index);
        Intent intent = new Intent(act, TXMediaBrowserActivity.class);
        // 5.0以上启动共享动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The source view and the model's transition name form the shared-element pair;
            // instantiateItem gives the matching page view the same name, so the framework can
            // pair them.
            act.startActivityForResult(intent, 0, ActivityOptionsCompat.makeSceneTransitionAnimation(act, transitionView, transitionMedia.getTransitionName(act)).toBundle());
        } else {
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.tx_quick_fade_in, R.anim.tx_quick_fade_out);
        }
        // The new activity's onCreate runs only after this call returns to the main loop, so setup
        // still happens before the browser reads the list and index.
        SharedElementManager.getInstance().setup(act, views, medias, index);
    }

    /**
     * 进入Activity方法,单个从view启动
     */
    public static void startFromView(Activity activity, View view, TXMediaModel model) {
        if (activity == null || view == null || model == null) {
            return;
        }

        List<View> views = new ArrayList<>();
        views.add(view);
        ArrayList<TXMediaModel> newModels = new ArrayList<>();
        newModels.add(model);

        // A single view and model are wrapped into one-element lists and opened at index 0.
        TXMediaBrowserActivity.start(activity, views, newModels, 0);
    }

    @Override
    protected boolean initBinding() {
        binding = (TxActivityImageBrowserBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_image_browser);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both layout flags are added before super.onCreate so the window can lay out over the
        // full screen, beyond the status bar area.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition morphs the Drawee scale type from CENTER_CROP (the thumbnail)
            // to FIT_CENTER (the full image); the return transition does the reverse.
            getWindow().setSharedElementEnterTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER));
            getWindow().setSharedElementReturnTransition(
                    DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP));
            // The enter animation is held back until the starting page's photo view is about to
            // draw; waitForPreDraw calls startPostponedEnterTransition.
            postponeEnterTransition();
        }


        ArrayList<TXMediaModel> medias = SharedElementManager.getInstance().getMediaList();
        currentPosition = SharedElementManager.getInstance().getCurrentIndex();

        if (medias == null || medias.size() == 0) {
            return;
        }
        int size = medias.size();
        // Clamps an index past the end to the last item; for example index 7 with 5 media gives 4.
        if (currentPosition >= size) {
            currentPosition = size - 1;
        }

        // The screen size is the default decode size for any model that carries no dimensions of
        // its own.
        int w = DisplayUtils.getScreenWidthPixels(this);
        int h = DisplayUtils.getScreenHeightPixels(this);
        browserAdapter = new PhotoPagerAdapter(medias, currentPosition, w, h);
        browserAdapter.setPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the photo closes the browser, with the reverse shared-element animation
                // where it is available.
                supportFinishAfterTransition();
            }
        });
        browserAdapter.setItemReadyListener(new ItemReadyListener() {
            @Override
            public void onItemReady(View view) {
                // Fired only for the page at the starting position; see instantiateItem.
                waitForPreDraw(view);
            }
        });
        browserAdapter.setLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final TXMediaModel model) {
                // A long press offers a one-item list whose only entry saves the pressed image.
                DialogBuilder.showListDialog(TXMediaBrowserActivity.this, null,
                        new String[]{TXMediaBrowserActivity.this.getString(R.string.tx_save_image)},
                        new DialogBuilder.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(DialogBuilder dialog, int position) {
                                dialog.dismiss();
                                saveImage(model);
                            }
                        });
            }
        });
        binding.pager.setAdapter(browserAdapter);
        // Adds a gap of the given dimension between neighbouring pages while swiping.
        binding.pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.tx_cell_space_20));
        binding.pager.setCurrentItem(currentPosition);

        // The dot indicator is shown only for 2 to 20 images; a single image, or more than 20,
        // hides it.
        if (size > 1 && size <= 20) {
            binding.indicator.setVisibility(View.VISIBLE);
            binding.indicator.init(size);
            binding.indicator.setSelected(currentPosition);
            binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    binding.indicator.setSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            binding.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishAfterTransition() {
        if (binding != null && browserAdapter != null) {
            // The page shown on exit is passed to SharedElementManager.setPendingIndex.
            int changePosition = binding.pager.getCurrentItem();
            SharedElementManager.getInstance().setPendingIndex(changePosition);
            // Zooms the current photo back to scale 1.0 with animation, so the return transition
            // starts from the unzoomed image.
            browserAdapter.resetScale(binding.pager.getCurrentItem());
            // If the user swiped to another page, the shared element is remapped to that page's
            // view, found by the tag that instantiateItem set to the transition name. The return
            // animation then targets the image now visible.
            if (currentPosition != changePosition) {
                TXMediaModel model = browserAdapter.getModel(changePosition);
                if (model != null) {
                    View view = binding.pager.findViewWithTag(model.getTransitionName(this));
                    setSharedElementCallback(view);
                }
            }
        }
        super.finishAfterTransition();
    }

    @Override
    public void finish() {
        super.finish();
        // Below Lollipop there is no shared transition, so the same quick fade used on entry runs
        // after finish.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(R.anim.tx_quick_fade_in, R.anim.tx_quick_fade_out);
        }
    }

    /**
     * Maps the shared element transition onto the given view.
     *
     * @param view view that the shared element transition should target
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setSharedElementCallback(final View view) {
        // The callback discards whatever names and views the framework mapped and keeps only the
        // given view, keyed by its transition name.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                names.clear();
                sharedElements.clear();
                names.add(view.getTransitionName());
                sharedElements.put(view.getTransitionName(), view);
            }
        });
    }

    interface ItemReadyListener {
        void onItemReady(View view);
    }

    interface ItemLongClickListener {
        void onItemLongClick(View view, TXMediaModel model);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void waitForPreDraw(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so it fires once. Returning false cancels this draw
                // pass, so the frame is drawn again with the resumed transition running.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return false;
            }
        });
    }

    private void saveImage(TXMediaModel model) {
        // The loading dialog stays up until the save callback arrives.
        LoadingDialog.show(this);
        ImageSaver.save(this, model.getUrl(), new ApiCallbacks.DataListener() {
            @Override
            public void onDataBack(ApiResult result, Object data) {
                // The callback can arrive after the activity has closed, so the dialog and toast
                // are touched only while it is still alive.
                if (TXMediaBrowserActivity.this.isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // A result code of 0 counts as success; any other code shows the message
                    // carried by the result.
                    if (0L == result.code) {
                        ToastHelper.showText(TXMediaBrowserActivity.this,
                                TXMediaBrowserActivity.this.getString(R.string.tx_save_success));
                    } else {
                        ToastHelper.showText(TXMediaBrowserActivity.this, result.message);
                    }
                }
            }
        });
    }

    /**
     * Pager adapter that builds one zoomable photo page per media model and reports the starting
     * page's view back to the activity once it exists.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<TXMediaModel> models;
        private int viewWidth;
        private int viewHeight;
        /**
         * Photo views keyed by position, filled in instantiateItem so resetScale can reach the
         * current page; destroyItem does not remove entries.
         */
        private SparseArray<PhotoDraweeView> views;
        private OnPhotoTapListener photoTapListener;
        private ItemReadyListener itemReadyListener;
        private ItemLongClickListener longClickListener;
        /**
         * Position whose view is passed to itemReadyListener, that is, the page the enter
         * transition targets.
         */
        private int highlightPosition;

        public PhotoPagerAdapter(ArrayList<TXMediaModel> models, int highlightPosition, int width, int height) {
            this.models = models;
            this.highlightPosition = highlightPosition;
            this.viewWidth = width;
            this.viewHeight = height;
            views = new SparseArray<>();
        }

        public void setPhotoTapListener(OnPhotoTapListener photoTapListener) {
            this.photoTapListener = photoTapListener;
        }

        public void setItemReadyListener(ItemReadyListener listener) {
            this.itemReadyListener = listener;
        }

        public void setLongClickListener(ItemLongClickListener listener) {
            this.longClickListener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the root is attached at the end with MATCH_PARENT in both
            // directions.
            final TxItemImageBrowserBinding binding = (TxItemImageBrowserBinding) DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.tx_item_image_browser, null, false);
            binding.photoView.setOnPhotoTapListener(photoTapListener);
            views.put(position, binding.photoView);

            final TXMediaModel model = getModel(position);
            if (model != null) {
                final ImageOptions.Builder builder = new ImageOptions.Builder();
                int width = viewWidth, height = viewHeight;
                //优先使用model提供的尺寸
                if (model.getHeight() > 0 && model.getWidth() > 0) {
                    width = model.getWidth();
                    height = model.getHeight();
                }
                builder.setScaleTypeOnImage(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnFail(R.drawable.tx_ic_img_fail);
                builder.setScaleTypeOnFail(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnEmpty(R.drawable.tx_ic_img_placeholder);
                builder.setScaleTypeOnLoading(ImageOptions.ScaleType.FIT_CENTER);
                builder.setImageOnLoading(R.color.tx_transparent);
                builder.setImageSize(new ImageOptions.ImageSize(width, height));
                ImageLoader.displayImage(model.getUrl(), binding.photoView, builder.build(), new IImageLoadListener() {
                    @Override
                    public void onFailed(String imageUri, View view, ImageLoadError error) {
                        binding.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String imageUri, View view, Bitmap bmp, int w, int h) {
                        //按图片实际尺寸更新
                        if (w > 0 && h > 0) {
                            // Updates the photo view with the decoded bitmap's size so the zoom
                            // bounds follow the real image rather than the requested size.
                            binding.photoView.update(w, h);
                        }
                        binding.progressBar.setVisibility(View.GONE);
                    }
                });
                //标记shared element
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The same string becomes both the transition name, which the framework
                    // matches, and the tag, which finishAfterTransition finds with
                    // findViewWithTag.
                    String transitionStr = model.getTransitionName(container.getContext());
                    binding.photoView.setTransitionName(transitionStr);
                    binding.photoView.setTag(transitionStr);
                    // Reported only on API 21 and above, and only for the starting page; the
                    // activity postpones its enter transition only on those versions.
                    if (position == highlightPosition && itemReadyListener != null) {
                        itemReadyListener.onItemReady(binding.photoView);
                    }
                }

                binding.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onItemLongClick(v, model);
                        }
                        // Returns true to consume the long press.
                        return true;
                    }
                });
            }
            container.addView(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return binding.getRoot();
        }

        @Override
        public int getCount() {
            return models == null ? 0 : models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view itself, so the key and the view are
            // compared by identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returns null only when the adapter has no list.
         */
        public TXMediaModel getModel(int i) {
            return models == null ? null : models.get(i);
        }

        public void resetScale(int i) {
            // Animates the zoom back to 1.0.
            views.get(i).setScale(1.0f, true);
        }
    }
}
