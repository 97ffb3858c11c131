package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;

import java.util.List;

/**
 * Contract between the image picker screens (grid and preview) and the presenter that loads the
 * device's albums and images page by page.
 */
public class ImagePickerContract {

    public interface View {

        void setPresenter(@NonNull Presenter presenter);

        void onAlbumsLoaded(@Nullable List<TXAlbumModel> albums);

        /**
         * A page of images; the count is the album's total.
         */
        void onImagesLoaded(@Nullable List<TXImageModel> images, int count);

        /**
         * A new album is about to load: the images shown so far are dropped.
         */
        void resetLoading();
    }

    /**
     * The preview's view of the same presenter.
     */
    public interface PickerView extends View {
    }

    public interface Presenter {

        void loadAlbums();

        void loadImages(String albumId, int page);

        boolean hasMorePages();

        boolean isNotLoading();

        void loadNextPage();

        void markSelected(List<TXImageModel> imageModels, List<TXImageModel> selectedImages);

        void updateIndices(@NonNull List<TXImageModel> modelList);
    }
}
