/*
 * Drives an image picker screen: it asks HandlerRegistry for albums and for pages of images, hands
 * the results to the view, and keeps selection flags and 1-based selection numbers consistent
 * between a loaded page and the list of chosen images. Results arrive through two static callback
 * classes that hold the presenter only weakly, so a pending load does not keep the presenter
 * alive, and results that arrive after it is collected are dropped. Paging state is shared with
 * the image callback: loadImages records the album, loadNextPage advances the page and raises the
 * loading flag, and each image result recomputes the page count and clears that flag.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerPresenter implements ImagePickerContract.Presenter {

    private ImagePickerContract.View view;
    private String albumId;
    /**
     * totalPages is recomputed from each result's count. currentPage is advanced by loadNextPage;
     * calling loadImages with page 0 resets it.
     */
    private int totalPages, currentPage;
    private boolean loading;
    private AlbumCallback albumCallback;
    private ImageCallback imageCallback;

    /**
     * The view is linked to this presenter before any load can start. Both callbacks are built
     * once here and reused for every request.
     */
    public ImagePickerPresenter(ImagePickerContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        this.albumCallback = new AlbumCallback(this);
        this.imageCallback = new ImageCallback(this);
    }

    @Override
    public void loadAlbums() {
        HandlerRegistry.getInstance().loadAlbums(albumCallback);
    }

    @Override
    public void loadImages(String albumId, int page) {
        this.albumId = albumId;
        if (page == 0) {
            this.currentPage = 0;
            this.view.resetLoading();
        }
        HandlerRegistry.getInstance().loadImages(albumId, page, imageCallback);
    }

    @Override
    public boolean hasMorePages() {
        // Pages are counted from 0, so with totalPages 2 this stays true after page 0 and page 1
        // and turns false once page 2 has been requested.
        return currentPage < totalPages;
    }

    @Override
    public boolean isNotLoading() {
        return !loading;
    }

    @Override
    public void loadNextPage() {
        // loading stays true until an image result for the current album clears it, so
        // isNotLoading reports false in the meantime and a caller can hold back a second request.
        currentPage ++;
        loading = true;
        loadImages(this.albumId, currentPage);
    }

    @Override
    public void markSelected(List<TXImageModel> imageModels, List<TXImageModel> selectedImages) {
        if (imageModels == null || imageModels.size() == 0 || selectedImages == null || selectedImages.size() == 0) {
            return;
        }
        Map<String, TXImageModel> map = new HashMap<>();
        // Every loaded image is unmarked first, so an image no longer in selectedImages loses its
        // mark; if two loaded images share a path, only the later one is kept in the map.
        for (TXImageModel model : imageModels) {
            model.setSelected(false);
            map.put(model.getPath(), model);
        }
        for (int i = 0, size = selectedImages.size(); i < size; i++) {
            TXImageModel selected = selectedImages.get(i);
            String selectedPath = selected.getPath();
            if (map.containsKey(selectedPath)) {
                TXImageModel model = map.get(selectedPath);
                model.setSelected(true);
                // The chosen entry is replaced by the loaded instance, so both lists then share
                // one object. Its number is its 1-based position in selectedImages, so the third
                // chosen image gets 3.
                model.setIndex(i + 1);
                selectedImages.set(i, model);
            }
        }
    }

    @Override
    public void updateIndices(@NonNull List<TXImageModel> modelList) {
        for (int i = 0, size = modelList.size(); i < size; i++) {
            modelList.get(i).setIndex(i + 1);
        }
    }

    /**
     * 相册加载回调
     */
    static class AlbumCallback implements AlbumLoadListener {
        private WeakReference<ImagePickerPresenter> presenterRef;

        public AlbumCallback(ImagePickerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        private ImagePickerPresenter getPresenter() {
            return presenterRef == null ? null : presenterRef.get();
        }

        @Override
        public void onAlbumsLoaded(List<TXAlbumModel> albumModels) {
            ImagePickerPresenter presenter = getPresenter();
            if (presenter == null) {
                return;
            }
            if (presenter.view != null) {
                presenter.view.onAlbumsLoaded(albumModels);
            }
        }
    }

    /**
     * 图片加载回调
     */
    static class ImageCallback implements ImageLoadListener {
        private WeakReference<ImagePickerPresenter> presenterRef;

        public ImageCallback(ImagePickerPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        private ImagePickerPresenter getPresenter() {
            return presenterRef == null ? null : presenterRef.get();
        }

        @Override
        public void onImagesLoaded(List<TXImageModel> imageModels, int count, String albumId) {
            ImagePickerPresenter presenter = getPresenter();
            // A result for any album other than the one last requested is ignored, so switching
            // albums mid-load cannot show old images or touch the paging fields.
            if (presenter == null || !presenter.albumId.equals(albumId)) {
                return;
            }
            if (presenter.view != null) {
                presenter.view.onImagesLoaded(imageModels, count);
            }
            // Integer division: a count of 2999 gives 2, and a count of 999 gives 0, so no further
            // page is offered.
            presenter.totalPages = count / 1000;
            presenter.loading = false;
        }

        @Override
        public boolean isMissingFile(String imagePath) {
            // True for a null or empty path as well as for a path with no file on disk.
            return StringUtils.isEmpty(imagePath) || !new File(imagePath).exists();
        }
    }
}
