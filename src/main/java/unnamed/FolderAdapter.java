package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;
import com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.TXNSPhotoSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the opened folder, each with a check box showing whether it is picked.
 */
public class FolderAdapter extends BaseAdapter {

    private final TXNSPhotoSelectActivity activity;
    private List<TXNSPhotoModel> photos = new ArrayList<>();

    public FolderAdapter(TXNSPhotoSelectActivity activity) {
        this.activity = activity;
    }

    public void setPhotos(List<TXNSPhotoModel> photos) {
        this.photos = photos == null ? new ArrayList<TXNSPhotoModel>() : photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public TXNSPhotoModel getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            CheckBox check = new CheckBox(parent.getContext());
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
        }
        TXNSPhotoModel photo = getItem(position);
        ((ImageView) row.getChildAt(0)).setImageBitmap(PhotoAdapter.thumbnail(photo.filePath, size));
        List<TXNSPhotoModel> selected = activity.getSelectedPhotos();
        ((CheckBox) row.getChildAt(1)).setChecked(selected != null && selected.contains(photo));
        return row;
    }
}
