package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.TXNSPhotoSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photo folders of the device: each cell shows the folder's newest photo, its name
 * and its photo count. It refreshes itself when the gallery repository has loaded.
 */
public class PhotoAdapter extends BaseAdapter implements TXNSGalleryRepository.PhotosListener {

    private final TXNSPhotoSelectActivity activity;
    private List<TXNSGalleryRepository.Folder> folders = new ArrayList<>();

    public PhotoAdapter(TXNSPhotoSelectActivity activity) {
        this.activity = activity;
        TXNSRepositoryProvider.getInstance().getGalleryRepository().addListener(this);
    }

    @Override
    public void onPhotosLoaded(List<TXNSGalleryRepository.Folder> loaded) {
        if (activity.isFinishing()) {
            TXNSRepositoryProvider.getInstance().getGalleryRepository().removeListener(this);
            return;
        }
        folders = loaded == null ? new ArrayList<TXNSGalleryRepository.Folder>() : loaded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public TXNSGalleryRepository.Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
        LinearLayout cell;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setSingleLine();
            cell.addView(name);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TXNSGalleryRepository.Folder folder = getItem(position);
        ImageView cover = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        name.setText(folder.name + "（" + folder.photos.size() + "）");
        cover.setImageBitmap(folder.photos.isEmpty() ? null : thumbnail(folder.photos.get(0).filePath, size));
        return cell;
    }

    static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
