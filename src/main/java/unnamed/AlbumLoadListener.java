package unnamed;

import com.baijiahulian.tianxiao.base.gallery.model.TXAlbumModel;

import java.util.List;

/**
 * Receives the device's photo albums, on the main thread.
 */
public interface AlbumLoadListener {

    void onAlbumsLoaded(List<TXAlbumModel> albumModels);
}
