package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.TXNSPhotoSelectActivity;

/**
 * A tapped folder opens its photos for picking.
 */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    private final TXNSPhotoSelectActivity activity;

    public PhotoItemClickListener(TXNSPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TXNSGalleryRepository.Folder folder = (TXNSGalleryRepository.Folder) parent.getItemAtPosition(position);
        activity.getFolderAdapter().setPhotos(folder.photos);
        activity.toggleMode();
        activity.showPath(folder.name);
    }
}
