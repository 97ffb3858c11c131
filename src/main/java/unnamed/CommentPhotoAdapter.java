package unnamed;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivity;

import java.io.File;

/**
 * Photos of the comment being written, read from the activity's urls list: local paths and web
 * addresses alike.
 */
public class CommentPhotoAdapter extends BaseAdapter {
    private final TXShowCommentActivity activity;

    public CommentPhotoAdapter(TXShowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.urls.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            int size = activity.getResources().getDisplayMetrics().widthPixels / 5;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = activity.urls.get(position);
        if (url != null) {
            if (url.startsWith("http")) {
                ImageLoader.displayImage(url, imageView, ImageOptionsFactory.defaultOptions());
            } else {
                imageView.setImageURI(Uri.fromFile(new File(url)));
            }
        }
        return imageView;
    }
}
