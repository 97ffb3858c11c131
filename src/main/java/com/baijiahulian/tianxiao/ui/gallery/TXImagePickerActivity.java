/*
 * Lets the user pick images either from device albums in a three-column grid or straight from the
 * camera, optionally cropping them. The picked images are returned through setResult under
 * "TXImagePicker.intent.result". The picker config comes from the HandlerRegistry singleton on a
 * fresh start and from the saved bundle after recreation, and later methods read it back from the
 * registry. In grid mode dataPresenter loads albums and paged images and calls back onAlbumsLoaded
 * and onImagesLoaded, while the ImagePickerAdapter held in the field presenter keeps the images
 * and the selection. Preview, crop and camera screens are started for a result, and
 * onActivityResult routes their answers back into the selection or the final result.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerConfig;
import com.baijiahulian.tianxiao.base.gallery.config.TXImagePickerCropperConfig;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.utils.TXCameraPickerHelper;
import com.baijiahulian.tianxiao.ui.gallery.preview.TXImagePreviewActivity;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumFilterMenu;
import unnamed.BaseActivity;
import unnamed.FileValidator;
import unnamed.GridSectionDecoration;
import unnamed.HandlerRegistry;
import unnamed.ImagePickerAdapter;
import unnamed.ImagePickerBinding;
import unnamed.ImagePickerContract;
import unnamed.ImagePickerPresenter;
import unnamed.LoadingDialog;
import unnamed.Navigator;
import unnamed.OnItemClickListener;
import unnamed.ToastHelper;
import unnamed.ChunkedLogger;
import unnamed.DataBindingUtil;

/**
 * 选择器
 */

public class TXImagePickerActivity extends BaseActivity implements ImagePickerAdapter.OnCheckListener,
        ImagePickerAdapter.OnItemClickListener,
        OnItemClickListener<TXFilterDataModel>,
        View.OnClickListener,
        TXCameraPickerHelper.Callback,
        TXDropDownMenu.ContentHeightProvider,
        TXDropDownMenu.TabViewProvider,
        ImagePickerContract.View {

    //request
    private static final int REQUEST_CODE_PICK_IMAGE_BY_CAMERA = 1001;
    /**
     * Request codes keep the camera, crop and preview answers apart in onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVITY_RESULT_CROP = 1002;
    private static final int REQUEST_CODE_PREVIEW_IMAGES = 1003;

    //activity
    private ImagePickerBinding binding;
    private TXCameraPickerHelper cameraHelper;

    //state
    private TXAlbumFilterModel currentAlbum;
    /**
     * Album entries built in onAlbumsLoaded; getTabView hands the current list to the menu each
     * time the tab opens.
     */
    private List<TXFilterDataModel> albumFilters = new ArrayList<>();
    /**
     * Upper bound on selected images, read once in onCreate from the config.
     */
    private int maxCount;
    private View loadingView;
    private View emptyView;

    //flags
    private boolean fromCamera;
    /**
     * Copy of the config's multi-pick flag; it decides whether tapping an image opens the
     * multi-select preview.
     */
    private boolean previewEnabled;


    //view
    private ImagePickerAdapter presenter;
    private AlbumFilterMenu albumMenu;


    private ImagePickerContract.Presenter dataPresenter;


    @Override
    protected boolean initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.tx_activity_image_picker);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //恢复保存的数据
        TXImagePickerConfig config;
        ArrayList<TXImageModel> selectedImages = null;

        if (savedInstanceState != null) {
            // After recreation the config and selection come from the bundle written in
            // onSaveInstanceState; the selection key is absent when nothing was selected, which
            // leaves null here.
            config = savedInstanceState.getParcelable("TXImagePicker.intent.config");
            selectedImages =
                    savedInstanceState.getParcelableArrayList("TXImagePicker.intent.selected.images");
        } else {
            config = HandlerRegistry.getInstance().getConfig();
        }
        //参数检查
        if (config == null) {
            ChunkedLogger.debug("TXImagePickerActivity", "config is null");
            finish();
            return;
        }
        // Must come before the isFromCamera read below, which fetches the config back from the
        // registry.
        saveConfig(config);

        fromCamera = HandlerRegistry.getInstance().getConfig().isFromCamera();
        if (fromCamera) {
            cameraHelper = new TXCameraPickerHelper(savedInstanceState);
            cameraHelper.setCallback(this);
            // On recreation the photo was already requested, so only a fresh start launches the
            // camera; the pending answer still arrives in onActivityResult.
            if (savedInstanceState == null) {
                cameraHelper.takePhoto(this, REQUEST_CODE_PICK_IMAGE_BY_CAMERA);
            }
        } else {
            presenter = new ImagePickerAdapter(this, this, this);
            // May be null on a fresh start or when no selection was saved.
            presenter.setSelectedImages(selectedImages);
            maxCount = getMaxCount();
            dataPresenter = new ImagePickerPresenter(this);
            // Attaches the adapter and inflates the loading view before loadData asks for images.
            initRecycler();
            loadData();
        }
    }

    private void initRecycler() {
        if (loadingView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused.
            loadingView = binding.loadingStub.getViewStub().inflate();
        }

        //返回按钮点击事件
        binding.backButton.setOnClickListener(this);

        binding.recyclerView.setAdapter(presenter);
        // Span count 3 matches the spacing decoration and the three-column cell size computed in
        // TXImageItemLayout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.addItemDecoration(new GridSectionDecoration(this,
                getResources().getDimensionPixelOffset(R.dimen.tx_grid_item_space), 3));
        binding.recyclerView.addOnScrollListener(new LoadMoreListener());

        previewEnabled = HandlerRegistry.getInstance().getConfig().isMultiPick();
        if (previewEnabled) {
            binding.multiPickerLayout.setVisibility(View.VISIBLE);
            binding.previewText.setOnClickListener(this);
            binding.confirmText.setOnClickListener(this);
            // Sets the first labels and enabled state from any restored selection.
            updateConfirmButtons(presenter.getSelectedImages());
        } else {
            binding.multiPickerLayout.setVisibility(View.GONE);
        }

        initAlbumMenu();
    }

    private void initAlbumMenu() {
        //初始化筛选条件
        binding.dropDownMenu.setTabs(new String[]{getString(R.string.tx_all_photo)});
        binding.dropDownMenu.setOnTabClickListener(this);
        binding.dropDownMenu.setGetContentHeight(this);

        albumMenu = new AlbumFilterMenu(TXImagePickerActivity.this, binding.dropDownMenu);
        // Starts on the all-photos entry, matching the single tab label set above.
        currentAlbum = albumMenu.createAllPhotoFilter();
        albumMenu.setItemClickListener(TXImagePickerActivity.this);
    }


    /*-------------------------- 数据加载 -------------------------------*/

    /**
     * 加载数据
     */
    public void loadData() {
        dataPresenter.loadAlbums();
        // An empty bucket id and page 0 request the first page across all albums, matching the
        // all-photos tab.
        dataPresenter.loadImages("", 0);   //全部
    }


    /**
     * 保存配置信息
     */
    public void saveConfig(TXImagePickerConfig config) {
        HandlerRegistry.getInstance().setConfig(config);
    }

    @Override
    public void setPresenter(@NonNull ImagePickerContract.Presenter presenter) {
        dataPresenter = presenter;
    }

    @Override
    public void onAlbumsLoaded(@Nullable List<TXAlbumModel> albums) {
        // A null list keeps the previous entries; a non-null list replaces them all.
        if (albums != null) {
            albumFilters.clear();
            for (TXAlbumModel album : albums) {
                TXAlbumFilterModel filter = new TXAlbumFilterModel();
                filter.bucketId = album.bucketId;
                filter.title = album.name;
                filter.count = album.count;
                // Albums without a cover leave path null.
                if (album.cover != null) {
                    filter.path = album.cover.getPath();
                }
                albumFilters.add(filter);
            }
        }
    }

    @Override
    public void onImagesLoaded(@Nullable List<TXImageModel> data, int part) {
        // Null or empty data shows the empty view and hides the loading view, leaving images
        // already in the adapter in place.
        if (data == null || data.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
            presenter.addImages(data);
            // Only the newly added page is marked against the current selection.
            notifySelectionChanged(data, presenter.getSelectedImages());
        }
    }

    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = binding.emptyStub.getViewStub().inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void finishWithResult(@NonNull List<TXImageModel> result) {
        // Each model passes through FileValidator.validate before being returned.
        for (TXImageModel model : result) {
            FileValidator.validate(model);
        }
        Intent intent = new Intent();
        // The list is cast to ArrayList for the extra, so callers must pass an ArrayList; every
        // caller here does.
        intent.putParcelableArrayListExtra("TXImagePicker.intent.result", (ArrayList) result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void resetLoading() {
        // Empties the grid before new images are loaded; the loading view reappears only if it was
        // already inflated.
        presenter.clearImages();
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    public final boolean hasCropConfig() {
        TXImagePickerConfig config = HandlerRegistry.getInstance().getConfig();
        // True only when a config exists and carries a cropper config; then single-pick taps and
        // camera photos go to cropping.
        return config != null && config.getCropperConfig() != null;
    }

    public void startCrop(@NonNull TXImageModel model, int requestCode) {
        TXImagePickerCropperConfig cropperConfig = HandlerRegistry.getInstance().getConfig().getCropperConfig();
        HandlerRegistry.getInstance().cropImage(this, cropperConfig, model, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_IMAGE_BY_CAMERA) {
            if (cameraHelper != null) {
                // The progress dialog shown here is hidden again in onCameraResult or
                // onCameraError.
                showProgress();
                cameraHelper.handleResult(resultCode);
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY_RESULT_CROP) {
            onCropResult(resultCode, data);
        } else if (requestCode == REQUEST_CODE_PREVIEW_IMAGES) {
            // A preview closed without data changes nothing.
            if (data == null) {
                return;
            }

            ArrayList<TXImageModel> pickedImages = data.getParcelableArrayListExtra("TXImagePicker.intent.selected.images");
            // Confirm in the preview returns its picked images at once; otherwise the preview's
            // selection replaces the grid's, and the grid and buttons are refreshed.
            if (data.getBooleanExtra("TXImagePicker.intent.result.confirm", false)) {
                finishWithResult(pickedImages);
            } else {
                notifySelectionChanged(presenter.getImages(), pickedImages);
                presenter.setSelectedImages(pickedImages);
                presenter.notifyDataSetChanged();
                updateConfirmButtons(pickedImages);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The config is saved in every case so onCreate can restore it; the camera helper state
        // and the selection are saved only in their own mode.
        outState.putParcelable("TXImagePicker.intent.config", HandlerRegistry.getInstance().getConfig());
        if (fromCamera) {
            if (cameraHelper != null) {
                cameraHelper.saveState(outState);
            }
        } else {
            ArrayList<TXImageModel> selectedImages = presenter.getSelectedImages();
            // An empty selection is not saved, so restore sees null instead of an empty list.
            if (selectedImages != null && selectedImages.size() > 0) {
                outState.putParcelableArrayList("TXImagePicker.intent.selected.images", selectedImages);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraHelper != null) {
            // Releases the helper and drops the reference; in grid mode it was never created,
            // which the null check covers.
            cameraHelper.release();
            cameraHelper = null;
        }
    }


    /**
     * 通知选中图片内容刷新
     */
    public final void notifySelectionChanged(List<TXImageModel> images, List<TXImageModel> selectedPhotos) {
        //将图片选中态刷新
        dataPresenter.markSelected(images, selectedPhotos);
    }

    public final int getMaxCount() {
        TXImagePickerConfig config = HandlerRegistry.getInstance().getConfig();
        // Falls back to 9 when no config is registered.
        return config == null ? 9 : config.getMaxCount();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared so one listener serves the back, preview and confirm views.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_preview) {
            ArrayList<TXImageModel> selected = presenter.getSelectedImages();
            // Opens the preview on the current selection with 2 as the last argument, while item
            // taps pass 1 in multi-pick mode and 0 in single-pick mode.
            Navigator.getInstance().open(this, TXImagePreviewActivity.class, selected)
                    .startForResult(this, REQUEST_CODE_PREVIEW_IMAGES, 2);
        } else if (id == R.id.tv_confirm) {
            finishWithResult(presenter.getSelectedImages());
        }
    }

    public void onCropResult(int resultCode, Intent data) {
        // A cancelled or failed crop closes the activity only in camera mode; in grid mode the
        // user stays on the grid.
        if (resultCode != RESULT_OK) {
            if (fromCamera) {
                finish();
            }
            return;
        }

        TXImageModel model = HandlerRegistry.getInstance().parseCropResult(resultCode, data);
        // A crop result that cannot be parsed closes the activity without setting a result.
        if (model == null) {
            finish();
        } else {
            List<TXImageModel> result = new ArrayList<>(1);
            result.add(model);
            finishWithResult(result);
        }
    }

    private void updateConfirmButtons(List<TXImageModel> selectedPhotos) {
        // A null selection leaves the buttons as they are.
        if (selectedPhotos == null) {
            return;
        }

        //更新多选状态
        int size = selectedPhotos.size();
        // Valid means 1 to maxCount images; for example 3 of 9 enables both buttons and fills in
        // "3" and "9", while 0 disables them and shows the plain labels.
        boolean selectedValid = size > 0 && size <= maxCount;
        binding.confirmText.setEnabled(selectedValid);
        binding.previewText.setEnabled(selectedValid);

        //选中的张数
        binding.confirmText.setText(selectedValid ? getString(R.string.tx_confirm_count_fmt, String.valueOf(size),
                String.valueOf(maxCount)) : getString(R.string.tx_confirm));
        binding.previewText.setText(selectedValid ? getString(R.string.tx_preview_count_fmt, String.valueOf
                (size)) : getString(R.string.tx_preview));
    }

    class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Counts only the child views currently attached, and the last of them is the one
            // checked.
            int lastRowItemCount = recyclerView.getChildCount();
            if (lastRowItemCount > 0) {
                View lastRowFirstItemView = recyclerView.getChildAt(lastRowItemCount - 1);
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                int pos = recyclerView.getChildAdapterPosition(lastRowFirstItemView);
                // Fires when the last attached child is the adapter's last item, for example
                // position 59 of 60 items, and loads only if more pages exist and no load is
                // running, so repeated scroll events do not request the same page again.
                if (pos == (adapter.getItemCount() - 1)) {
                    if (dataPresenter.hasMorePages() && dataPresenter.isNotLoading()) {
                        //加载下一页
                        dataPresenter.loadNextPage();
                    }
                }
            }
        }
    }

    @Override
    public View getTabView(int position) {
        // The menu is refilled with the current album and the latest album list every time the tab
        // view is requested.
        albumMenu.initData(position, currentAlbum);
        albumMenu.setAllData(albumFilters);
        return albumMenu.getView();
    }

    @Override
    public int getContentHeight(int i) {
        // The drop-down content fills the parent for every tab.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onItemClick(TXFilterDataModel data) {
        // Null or the album already shown is ignored; otherwise the first page of the chosen album
        // is loaded by its bucket id.
        if (data != null && !currentAlbum.equals(data)) {
            // Menu entries come from albumFilters and createAllPhotoFilter, so the cast expects
            // TXAlbumFilterModel.
            currentAlbum = (TXAlbumFilterModel) data;
            dataPresenter.loadImages(currentAlbum.bucketId, 0);
        }
    }

    @Override
    public void onCheckClick(View itemView, TXImageModel model) {
        // Tapping the check toggles the image: a selected one is unpicked and an unselected one
        // picked.
        boolean willPick = !model.isSelected();
        List<TXImageModel> selectedPhotos = presenter.getSelectedImages();
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }

        //添加到选中 List
        if (willPick) {
            // At the limit, for example 9 of 9, a toast is shown and nothing changes.
            if (selectedPhotos.size() >= maxCount) {
                ToastHelper.showText(TXImagePickerActivity.this, getString(R.string.tx_image_picker_selected_max_fmt, maxCount));
                return;
            } else {
                // The contains check keeps the same model from being added twice.
                if (!selectedPhotos.contains(model)) {
                    selectedPhotos.add(model);
                }
            }
        } else {
            if (selectedPhotos.contains(model)) {
                selectedPhotos.remove(model);
            }
        }
        dataPresenter.updateIndices(selectedPhotos);

        //更新图片选择状态
        model.setSelected(willPick);
        presenter.notifyDataSetChanged();
        updateConfirmButtons(selectedPhotos);
    }

    @Override
    public void onItemClick(View itemView, TXImageModel model, int position) {
        // In multi-pick mode a tap opens the preview with the current selection and the tapped
        // position; in single-pick mode it opens a plain preview, or goes straight to cropping
        // when a cropper config exists.
        if (previewEnabled) {
            // A missing album falls back to an empty bucket id.
            String albumId = currentAlbum == null ? "" : currentAlbum.bucketId;
            ArrayList<TXImageModel> selectedPhoto = presenter.getSelectedImages();
            Navigator.getInstance().open(this, TXImagePreviewActivity.class, selectedPhoto, position, albumId)
                    .startForResult(this, REQUEST_CODE_PREVIEW_IMAGES, 1);
        } else {
            //图片被点击
            if (!hasCropConfig()) {
                String albumId = currentAlbum == null ? "" : currentAlbum.bucketId;
                Navigator.getInstance().open(this, TXImagePreviewActivity.class, null, position, albumId)
                        .startForResult(this, REQUEST_CODE_PREVIEW_IMAGES, 0);
            } else {
                //裁剪
                startCrop(model, REQUEST_CODE_ACTIVITY_RESULT_CROP);
            }
        }
    }


    @Override
    public void onCameraResult(@NonNull TXCameraPickerHelper helper) {
        hideProgress();
        // The helper's photo path is checked on disk, and a missing file is handled as a camera
        // error.
        File file = new File(helper.getPhotoPath());
        if(!file.exists()){
            onCameraError(helper);
            return;
        }

        // The model takes the helper's width and height; with a cropper config it then goes to
        // cropping and comes back through onCropResult, otherwise it is returned at once as a
        // one-item list.
        TXImageModel model = new TXImageModel(file);
        model.setWidth(helper.getWidth());
        model.setHeight(helper.getHeight());

        //直接返回结果，无需入库
        if (hasCropConfig()) {
            startCrop(model, REQUEST_CODE_ACTIVITY_RESULT_CROP);
        } else {
            List<TXImageModel> result = new ArrayList<>();
            result.add(model);
            finishWithResult(result);
        }
    }

    @Override
    public void onCameraError(@NonNull TXCameraPickerHelper helper) {
        hideProgress();
        // Any camera error closes the activity without setting a result.
        finish();
    }


    /*-------------------------- 提示信息显示 -------------------------------*/

    private void showProgress() {
        LoadingDialog.show(this);
    }

    private void hideProgress() {
        LoadingDialog.dismiss();
    }


}
