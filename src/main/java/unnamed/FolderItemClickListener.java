package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;
import com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.TXNSPhotoSelectActivity;

import java.util.List;

/**
 * A tapped photo is picked or unpicked; no more than the screen's maximum can be picked.
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener {

    private final TXNSPhotoSelectActivity activity;

    public FolderItemClickListener(TXNSPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<TXNSPhotoModel> selected = activity.getSelectedPhotos();
        if (selected == null) {
            return;
        }
        TXNSPhotoModel photo = (TXNSPhotoModel) parent.getItemAtPosition(position);
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else if (selected.size() < activity.getMaxCount()) {
            selected.add(photo);
        } else {
            ToastHelper.showText(activity, "最多选择" + activity.getMaxCount() + "张");
            return;
        }
        activity.updateUploadText(selected.size());
        activity.getFolderAdapter().notifyDataSetChanged();
    }
}
