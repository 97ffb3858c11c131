/*
 * Shows full-screen previews of picker images in a pager, either the images passed in as selected
 * or an album loaded page by page through the presenter, with optional checking up to a maximum
 * count. The config comes from the HandlerRegistry singleton on a fresh start or from saved state,
 * and is written back to the registry before the presenter and views are built, because several
 * methods read it from the registry again. In album mode, onImagesLoaded appends each page, passes
 * the list and selection to the presenter, jumps to the start position once that image is loaded,
 * and requests the next page. On exit the selected list and a confirm flag are returned with
 * RESULT_OK.
 */
package com.baijiahulian.tianxiao.ui.gallery.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.HandlerRegistry;
import unnamed.ImagePickerContract;
import unnamed.ImagePickerPresenter;
import unnamed.ImagePreviewBinding;
import unnamed.ImagePreviewFragment;
import unnamed.ChunkedLogger;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXImagePreviewActivity extends BaseActivity implements ImagePickerContract.PickerView, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Album page most recently requested; it starts at 0 and updateTotal advances it.
     */
    private int currentPage;
    private int totalCount;
    private int maxCount;
    private int startPosition;
    private boolean selectable;
    private boolean fromAlbum;
    /**
     * firstLoad makes only the first album response set the title. pageInitialized makes
     * syncStartPosition jump to the start page only once.
     */
    private boolean firstLoad = true;
    private boolean pageInitialized;
    private String albumId = "";
    private TXImageModel currentImage;
    private ImagePreviewBinding binding;
    private ArrayList<TXImageModel> images;
    private ArrayList<TXImageModel> selectedImages;
    private PreviewPagerAdapter pagerAdapter;
    private ImagePickerContract.Presenter presenter;

    @Override
    protected boolean initBinding() {
        binding = (ImagePreviewBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_image_preview);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TXImagePickerConfig config;

        // A restore reads the same keys that onSaveInstanceState writes; a fresh start takes the
        // config from the registry and the rest from Intent extras.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("TXImagePicker.intent.config");
            selectedImages = savedInstanceState.getParcelableArrayList("TXImagePicker.intent.selected.images");
            albumId = savedInstanceState.getString("TXImagePicker.intent.album.id");
            startPosition = savedInstanceState.getInt("TXImagePicker.intent.start_pos");
        } else {
            config = HandlerRegistry.getInstance().getConfig();
            if (getIntent() != null) {
                selectedImages = getIntent().getParcelableArrayListExtra("TXImagePicker.intent.selected.images");
                albumId = getIntent().getStringExtra("TXImagePicker.intent.album.id");
                startPosition = getIntent().getIntExtra("TXImagePicker.intent.start_pos", 0);
            }
        }

        // Without a config the activity closes at once, and the presenter and views are never
        // created.
        if (config == null) {
            ChunkedLogger.debug(TXImagePreviewActivity.class.getSimpleName(), "config is null");
            finish();
        } else {
            // saveConfig must run before initViews, which reads fromAlbum and selectable back from
            // the registry.
            saveConfig(config);
            presenter = new ImagePickerPresenter(this);
            initViews();
            showContent();
        }

    }

    private void initViews() {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }

        fromAlbum = HandlerRegistry.getInstance().getConfig().isFromAlbum();
        images = new ArrayList<>();
        // Outside album mode the pager list is a new list holding the same image objects as the
        // selection, so a checked flag set on one is seen through both.
        if(!fromAlbum) {
            images.addAll(selectedImages);
        }
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        binding.backImage.setOnClickListener(this);
        binding.confirmText.setOnClickListener(this);
        binding.checkImage.setOnClickListener(this);

        selectable = HandlerRegistry.getInstance().getConfig().isSelectable();
        maxCount = getMaxCount();
    }

    public void showContent() {
        if (fromAlbum) {
            // The adapter receives the same list object that onImagesLoaded appends to, so later
            // pages appear after notifyDataSetChanged there.
            loadAlbumPage(albumId, currentPage);
            pagerAdapter.setImages(images);
        } else {
            pagerAdapter.setImages(images);
            // Only a start position inside the selection moves the pager and sets currentImage.
            if(startPosition >= 0 && startPosition < selectedImages.size()) {
                currentImage = selectedImages.get(startPosition);
                binding.viewPager.setCurrentItem(startPosition, false);
            }
            binding.titleText.setText(getString(R.string.tx_preview_title_count_fmt, String.valueOf(startPosition + 1), String.valueOf(selectedImages.size())));
            binding.progressBar.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.VISIBLE);
        }

        if (selectable) {
            binding.checkLayout.setVisibility(View.VISIBLE);
            updateConfirmButton();
            updateCheckBox();
        } else {
            binding.checkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(@NonNull ImagePickerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onImagesLoaded(@Nullable List<TXImageModel> images, int totalCount) {
        // A null list or a total of zero is ignored, and in that case no further page is
        // requested.
        if (images != null && totalCount > 0) {
            this.images.addAll(images);
            pagerAdapter.notifyDataSetChanged();
            // Passes the full loaded list and the selection to the presenter's markSelected after
            // every page.
            syncSelection(this.images, selectedImages);

            syncStartPosition();

            if (firstLoad) {
                binding.titleText.setText(getString(R.string.tx_preview_title_count_fmt, String.valueOf(startPosition + 1), String.valueOf(totalCount)));
                firstLoad = false;
            }

            updateTotal(totalCount);
        }
    }

    @Override
    public void onAlbumsLoaded(@Nullable List<TXAlbumModel> albums) {
    }

    @Override
    public void resetLoading() {

    }

    private void syncStartPosition() {
        // Does nothing for a negative start position. If the start image is loaded and the jump
        // has not yet been made, it jumps there and shows the pager. If the start image is not yet
        // loaded, it keeps the spinner up and waits for the next page. For example, start 1500
        // with 1000 images loaded shows the spinner, and the jump happens once the loaded count
        // passes 1500.
        int posCopy = startPosition;

        //click with correct position
        if(posCopy >= 0) {
            // do when position is in list range and hasn't been processed
            if (posCopy < images.size() && !pageInitialized) {
                binding.viewPager.setCurrentItem(posCopy, false);
                currentImage = images.get(posCopy);
                binding.progressBar.setVisibility(View.GONE);
                binding.viewPager.setVisibility(View.VISIBLE);

                pageInitialized = true;
                updateCheckBox();
            }
            // maybe because of pagination
            else if(posCopy >= images.size()) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.viewPager.setVisibility(View.GONE);
            }
        }
    }

    public void saveConfig(TXImagePickerConfig config) {
        HandlerRegistry.getInstance().setConfig(config);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The config is written from the registry, under the same keys onCreate reads on restore.
        outState.putParcelable("TXImagePicker.intent.config", HandlerRegistry.getInstance().getConfig());
        if (selectedImages != null) {
            outState.putParcelableArrayList("TXImagePicker.intent.selected.images", selectedImages);
        }
        outState.putString("TXImagePicker.intent.album.id", albumId);
        outState.putInt("TXImagePicker.intent.start_pos", startPosition);
    }

    public final void syncSelection(List<TXImageModel> images, List<TXImageModel> selectedImages) {
        presenter.markSelected(images, selectedImages);
    }

    public final void loadAlbumPage(String albumId, int nextPage) {
        presenter.loadImages(albumId, nextPage);
    }

    public final int getMaxCount() {
        TXImagePickerConfig config = HandlerRegistry.getInstance().getConfig();
        // Falls back to 9 when the registry holds no config.
        return config == null ? 9 : config.getMaxCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    private void finishWithResult(boolean confirm) {
        // When confirming in non-selectable mode, the result is replaced by the single image on
        // screen; a cancel returns the selection unchanged.
        if (confirm && !selectable) {
            selectedImages.clear();
            selectedImages.add(currentImage);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("TXImagePicker.intent.selected.images", selectedImages);
        intent.putExtra("TXImagePicker.intent.result.confirm", confirm);
        // RESULT_OK is used for both confirm and cancel.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateTotal(int totalCount) {
        this.totalCount = totalCount;

        // load pages of 1000 images until all are loaded
        if (currentPage <= this.totalCount / 1000) {
            currentPage++;
            loadAlbumPage(albumId, currentPage);
        }
    }

    private void updateConfirmButton() {
        if (images != null) {
            int count = selectedImages == null ? 0 : selectedImages.size();
            // The button is enabled only for 1 to maxCount selected images and then shows count
            // and maximum; otherwise it shows the plain confirm text.
            boolean enable = count > 0 && count <= maxCount;

            binding.confirmText.setEnabled(enable);
            binding.confirmText.setText(enable ? getString(R.string.tx_confirm_count_fmt, String.valueOf(count), String.valueOf(maxCount)) : getString(R.string.tx_confirm));

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        int imageCount = images == null ? 0 : images.size();
        // The title total is the album's reported total in album mode and the loaded count
        // otherwise.
        if (imageCount > 0 && i < imageCount) {
            currentImage = images.get(i);
            binding.titleText.setText(getString(R.string.tx_preview_title_count_fmt, String.valueOf(i + 1),
                    fromAlbum ? String.valueOf(totalCount) : String.valueOf(imageCount)));
            updateCheckBox();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            finishWithResult(true);
        } else if (id == R.id.iv_back) {
            finishWithResult(false);
        } else if (id == R.id.iv_check) {
            if (selectable) {
                // Checking is refused with a toast once the selection holds maxCount images,
                // leaving all state unchanged. The contains checks keep the selection free of
                // duplicates, and updateIndices is given the changed selection before the check
                // box is redrawn.
                boolean check = !currentImage.isChecked();
                if (check) {
                    if (selectedImages.size() >= maxCount) {
                        ToastHelper.showText(this, getString(R.string.tx_image_picker_selected_max_fmt, maxCount));
                        return;
                    } else {
                        if (!selectedImages.contains(currentImage)) {
                            selectedImages.add(currentImage);
                        }
                    }
                } else {
                    if (selectedImages.contains(currentImage)) {
                        selectedImages.remove(currentImage);
                    }
                }
                presenter.updateIndices(selectedImages);
                currentImage.setChecked(check);
                updateCheckBox();
                updateConfirmButton();
            }
        }

    }

    private void updateCheckBox() {
        if (currentImage != null) {
            // A checked image shows a filled circle with its selection number from getSelectIndex;
            // an unchecked one shows an empty outline.
            if (currentImage.isChecked()) {
                binding.checkImage.setImageResource(R.drawable.tx_shape_blue_circle);
                binding.checkText.setText(String.valueOf(currentImage.getSelectIndex()));
                binding.checkText.setVisibility(View.VISIBLE);
            } else {
                binding.checkImage.setImageResource(R.drawable.tx_shape_bnine_stroke_circle);
                binding.checkText.setVisibility(View.GONE);
            }
        }
    }

    public void toggleControls() {
        // Visibility follows the title bar's isShown state; the check bar is faded together with
        // it only in selectable mode.
        if (binding.titleLayout.isShown()) {
            binding.titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_out));
            binding.titleLayout.setVisibility(View.GONE);
            if (selectable) {
                binding.checkLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_out));
                binding.checkLayout.setVisibility(View.GONE);
            }
        } else {
            binding.titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_in));
            binding.titleLayout.setVisibility(View.VISIBLE);
            if (selectable) {
                binding.checkLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tx_fade_in));
                binding.checkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fragment pager that creates one ImagePreviewFragment per image. setImages keeps a reference
     * to the given list rather than a copy, so items the activity appends later appear after
     * notifyDataSetChanged.
     */
    static class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<TXImageModel> images;

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.newInstance(images.get(position));
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        void setImages(ArrayList<TXImageModel> images) {
            this.images = images;
            notifyDataSetChanged();
        }
    }

}
