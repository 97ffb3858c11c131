/*
 * Lets the user pick up to a capped number of photos and returns them to the calling activity.
 * start launches it for a result with a maximum count. onCreate clamps that count, wires the photo
 * grid and folder list to their adapters and click listeners, and asks the gallery repository to
 * load photos while a loading dialog is shown. toggleMode switches between the all-photos grid and
 * the folder list; entering folder mode creates the selection list and leaving it clears the
 * selection. The upload button returns the selection in the "intent_data" extra with RESULT_OK,
 * and back navigation in folder mode switches modes instead of closing.
 */
package com.baijiahulian.tianxiao.netschool.sdk.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.netschool.sdk.R;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.FolderAdapter;
import unnamed.FolderItemClickListener;
import unnamed.GalleryBinding;
import unnamed.LoadCallback;
import unnamed.PhotoAdapter;
import unnamed.PhotoItemClickListener;
import unnamed.TXNSGalleryRepository;
import unnamed.TXNSRepositoryProvider;

public class TXNSPhotoSelectActivity extends BaseActivity implements View.OnClickListener {

    private List<TXNSPhotoModel> selectedPhotos;
    private int maxCount;
    private GalleryBinding binding;
    private PhotoAdapter photoAdapter;
    private FolderAdapter folderAdapter;
    /**
     * 当前状态 {@link #PHOTOS_ALL} {@link #FOLDER_LIST}
     */
    private int mode = PHOTOS_ALL;
    private static final int PHOTOS_ALL = 0;
    private static final int FOLDER_LIST = 1;
    private TXNSGalleryRepository presenter;

    public TXNSPhotoSelectActivity() {
        // The repository is fetched in the constructor, so it is already set when onCreate calls
        // loadPhotos.
        presenter = TXNSRepositoryProvider.getInstance().getGalleryRepository();
    }

    public static void start(Activity mContext, int requestCode, int max) {
        Intent starter = new Intent(mContext, TXNSPhotoSelectActivity.class);
        starter.putExtra("intent_count", max);
        mContext.startActivityForResult(starter, requestCode);
    }

    @Override
    protected boolean bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.txns_activity_gallery_select);

        binding.backView.setOnClickListener(this);
        binding.uploadView.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int max = getIntent().getIntExtra("intent_count", 10);
        // A missing extra defaults to 10, and larger values are clamped to 10. For example, 25
        // becomes 10 while 4 stays 4. Values below 10, including zero, pass through unchanged.
        this.maxCount = max > 10 ? 10 : max;
        // The label starts at zero selected out of maxCount.
        updateUploadText(0);
        photoAdapter = new PhotoAdapter(this);
        binding.photoGrid.setAdapter(photoAdapter);
        binding.photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

        folderAdapter = new FolderAdapter(this);
        binding.folderList.setAdapter(folderAdapter);
        binding.folderList.setOnItemClickListener(new FolderItemClickListener(this));

        TXDialog dLoading = TXDialogTemplate.showLoading(this,
                getString(R.string.tx_loading));
        presenter.loadPhotos(this, new LoadCallback(this, dLoading));
    }

    /**
     * The mode flips on each call. The folder-list branch shows the upload button and folder list
     * and hides the grid. The other branch restores the grid, resets the path text and empties the
     * selection.
     */
    public void toggleMode() {
        if (mode == PHOTOS_ALL) {
            mode = FOLDER_LIST;
            binding.uploadView.setVisibility(View.VISIBLE);
            binding.photoGrid.setVisibility(View.GONE);
            binding.folderList.setVisibility(View.VISIBLE);
            if (selectedPhotos == null) {
                // The list is created once, sized to maxCount, and reused on later entries into
                // folder mode.
                selectedPhotos = new ArrayList<>(maxCount);
            }
        } else {
            mode = PHOTOS_ALL;
            binding.pathText.setText(R.string.txns_gallery_path);
            binding.uploadView.setVisibility(View.GONE);
            binding.photoGrid.setVisibility(View.VISIBLE);
            binding.folderList.setVisibility(View.GONE);
            if (selectedPhotos != null) {
                // clear keeps the same list object, so anyone holding it from getSelectedPhotos
                // sees it emptied. The label is then refreshed to zero.
                selectedPhotos.clear();
                updateUploadText(selectedPhotos.size());
            }
            binding.pathText.setText(R.string.txns_gallery_path);
        }
    }

    public void updateUploadText(int count) {
        // The string resource is filled with the selected count and the cap, for example 3 and 10.
        binding.uploadView.setText(String.format(getString(R.string.txns_upload_x_x), count, maxCount));
    }

    /**
     * The photos picked so far; null until a folder was opened.
     */
    public List<TXNSPhotoModel> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public FolderAdapter getFolderAdapter() {
        return folderAdapter;
    }

    public void showPath(String path) {
        binding.pathText.setText(path);
    }

    @Override
    public void onBackPressed() {
        if (mode == FOLDER_LIST) {
            toggleMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            if (mode == FOLDER_LIST) {
                toggleMode();
            } else {
                finish();
            }

        } else if (id == R.id.tv_upload) {//选择图片
            // A result is only returned when at least one photo is selected; with an empty list
            // the click does nothing.
            if (selectedPhotos.size() > 0) {
                Intent result = new Intent();
                // The list is passed as a Serializable extra, so the caller reads it back under
                // the same "intent_data" key.
                result.putExtra("intent_data", (Serializable) selectedPhotos);
                setResult(RESULT_OK, result);
                finish();
            }

        }
    }

}
